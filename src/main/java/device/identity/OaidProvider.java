/*
 * Fetches an OAID string from a system service over Binder for the DeviceIdentifier branch that
 * selects it. getOaid checks that a given package is installed with a version of at least 1, binds
 * its service, waits for the binder through BinderWaiter, and asks getIdFromService for the value,
 * which sends this app's package name and a hex digest of its first signing certificate. The
 * class-wide lock on getOaid serialises concurrent lookups. Most failures yield null rather than
 * an exception.
 */
package device.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import java.security.MessageDigest;

public class OaidProvider {
    /**
     * Evaluated once at class load and used as the MessageDigest algorithm name in
     * getSignatureDigest.
     */
    public static final String digestAlgorithm = decodeString(new char[]{}, "");

    /**
     * Locked on the class, so concurrent callers wait out each other's whole bind-and-wait cycle;
     * on the main thread it returns null instead of blocking.
     */
    public static synchronized String getOaid(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        } else {
            boolean found = false;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(decodeString(new char[]{}, ""), 0);
                // getLongVersionCode exists from P; older levels read the int versionCode. Either
                // way the package must report version 1 or more to be used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (packageInfo != null && packageInfo.getLongVersionCode() >= 1L) {
                        found = true;
                    }
                } else if (packageInfo != null && packageInfo.versionCode >= 1) {
                    found = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

            if (!found) {
                return null;
            }

            BinderWaiter waiter;
            String result;
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(decodeString(new char[]{}, ""), decodeString(new char[]{}, "")));
                intent.setAction(decodeString(new char[]{}, ""));

                waiter = new BinderWaiter();
                // A false return means no connection will come, so returning avoids waiting
                // forever in takeBinder.
                if (!context.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
                    return null;
                }

                AdIdInterface adIdInterface;
                try {
                    IBinder binder = waiter.takeBinder();
                    int transactionCode = AdIdInterface.Stub.TRANSACTION_CODE;
                    if (binder == null) {
                        adIdInterface = null;
                    } else {
                        IInterface localInterface = binder.queryLocalInterface("");
                        // Uses the in-process implementation when available, otherwise a proxy
                        // that makes remote calls on the binder.
                        adIdInterface = localInterface instanceof AdIdInterface ? (AdIdInterface) localInterface : new AdIdInterface.Stub.Proxy(binder);
                    }
                    // Exceptions here unbind and return null; other throwables unbind, ignore any
                    // unbind failure, and propagate.
                    result = getIdFromService(adIdInterface, context);
                } catch (Exception e) {
                    context.unbindService(waiter);
                    return null;
                } catch (Throwable throwable) {
                    try {
                        context.unbindService(waiter);
                    } catch (Exception e) {
                        // ignore
                    }
                    throw throwable;
                }
            } catch (Exception e) {
                return null;
            }

            // Unbinds after a successful call; the result is returned even if unbinding throws.
            try {
                context.unbindService(waiter);
                return result;
            } catch (Exception e) {
                return result;
            }
        }
    }

    /**
     * Returns lowercase hex of the digest of the first signature, or null when the package is
     * missing, has no signatures, or the algorithm is unavailable.
     */
    public static String getSignatureDigest(Context context, String packageName) {
        Signature[] signatures = null;
        try {
            signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (signatures != null && signatures.length > 0) {
            byte[] bytes = signatures[0].toByteArray();
            try {
                byte[] digest = MessageDigest.getInstance(digestAlgorithm).digest(bytes);
                StringBuilder hexString = new StringBuilder();
                for (byte b : digest) {
                    int value = b & 255;
                    // OR-ing 256 forces three hex digits so the substring keeps exactly two with
                    // zero padding: byte 0x0a becomes 0x10a, "10a", then "0a".
                    hexString.append(Integer.toHexString(value | 256).substring(1, 3));
                }
                return hexString.toString();
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * A null interface returns at once; a remote failure or an empty reply also gives null, so
     * callers only ever see a non-empty id or null.
     */
    public static String getIdFromService(AdIdInterface adIdInterface, Context context) {
        if (adIdInterface == null) {
            return null;
        } else {
            String result = null;
            try {
                String packageName = context.getPackageName();
                String signatureDigest = getSignatureDigest(context, packageName);
                result = adIdInterface.getOAID(packageName, signatureDigest, decodeString(new char[]{}, ""));
            } catch (Exception e) {
                // ignore
            }

            if (TextUtils.isEmpty(result)) {
                return null;
            } else {
                return result;
            }
        }
    }

    /**
     * Same in-place transform as DeviceIdentifier.decodeString but with 197 and 59 in place of 234
     * and 22; the key must be non-empty whenever data is.
     */
    public static String decodeString(char[] data, String key) {
        int keyLength = key.length();
        for (int i = 0; i < data.length; i++) {
            char c = data[i];
            if (c <= 255) {
                int x = c;
                int t1 = ((x << 7) | (x >> 1)) & 255;
                t1 = (t1 + i) & 255;
                t1 = (t1 ^ i) & 255;
                t1 = (t1 + 197) & 255;
                t1 = (((t1 << 7) & 255) ^ (t1 >> 1)) & 255;
                // May go below zero; the masks that follow restore the range 0..255.
                t1 = (t1 - 59) & 255;
                t1 = ((t1 << 5) & 255) | (t1 >> 3);
                t1 = t1 & 255;
                t1 = (t1 ^ ((int) key.charAt(i % keyLength))) & 255;
                t1 = t1 & 255;
                data[i] = (char) t1;
            } else {
                // Characters above 0xFF are only XORed with the low byte of the key
                data[i] = (char) ((c ^ ((int) key.charAt(i % keyLength) & 255)) & 65535);
            }
        }
        return new String(data);
    }
}
