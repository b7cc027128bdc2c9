/*
 * Loads a native library by name and falls back to ABI-suffixed variants when the plain name fails
 * to link. It tries lib<name>_<abi> for each ABI the device reports, in order, then a final
 * armeabi-v7a variant. If every attempt fails it only logs a warning with the collected errors.
 */
package com.netease.yunxin.lite.util;

import android.annotation.SuppressLint;
import android.os.Build;

import com.netease.lava.webrtc.Logging;

public class NativeLibLoader {
    @SuppressLint("NewApi")
    public static void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
            Logging.i("NativeLibLoader", "loadLibrary " + libName + " done.");
        } catch (UnsatisfiedLinkError linkError) {
            // Holds the error from the most recent failing ABI attempt, for use in the final
            // warning.
            UnsatisfiedLinkError abiError = new UnsatisfiedLinkError();
            String[] list = null;
            // SUPPORTED_ABIS lists ABIs in preference order; older releases only offer the single
            // CPU_ABI.
            if (Compatibility.runningOnLollipopOrHigher()) {
                list = Build.SUPPORTED_ABIS;
            }

            if (list == null) {
                list = new String[] {Build.CPU_ABI};
            }

            boolean abiLoaded = false;

            for (String abi : list) {
                try {
                    // E.g. libName "foo" on an arm64-v8a device first tries libfoo_arm64-v8a.so.
                    System.loadLibrary(libName + "_" + abi);
                    abiLoaded = true;
                } catch (UnsatisfiedLinkError error) {
                    abiError = error;
                }

                if (abiLoaded) {
                    break;
                }
            }

            if (!abiLoaded) {
                try {
                    System.loadLibrary(libName + "_armeabi-v7a");
                } catch (UnsatisfiedLinkError armAbiError) {
                    StringBuilder abiList = new StringBuilder("Supported ABI[ ");
                    for (String abi : list) {
                        abiList.append(abi).append(" ");
                    }
                    abiList.append("]");
                    // Combines the plain, last per-ABI and armeabi-v7a failures into one message;
                    // nothing is rethrown, so the method returns normally even when no library
                    // loaded.
                    String errorInfo = linkError.getMessage() + "\n" + abiError.getMessage() + "\n" + armAbiError.getMessage() + "\n";
                    Logging.w(
                            "NativeLibLoader",
                            "Can not load " + libName + " ," + abiList + "Please use {lib"
                                    + libName + ".so or lib" + libName + "_"
                                    + Build.CPU_ABI + ".so} \nLinkError: \n"
                                    + errorInfo);
                }

            }
        }
    }
}
