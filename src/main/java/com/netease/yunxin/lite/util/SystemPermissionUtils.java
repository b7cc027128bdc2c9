package com.netease.yunxin.lite.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the runtime permissions the engine needs.
 */
public class SystemPermissionUtils {

    public static boolean checkAudioPermission(Context context) {
        return isGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean checkCameraPermission(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    public static boolean checkChangeNetworkStatePermission(Context context) {
        return isGranted(context, Manifest.permission.CHANGE_NETWORK_STATE);
    }

    public static boolean checkReadPhoneState(Context context) {
        return isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Bluetooth SCO needs BLUETOOTH_CONNECT from Android 12 on; before that no runtime
     * permission is asked.
     */
    public static boolean checkBluetoothScoConnectPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return isGranted(context, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * Returns the permissions for calls (microphone and camera) that are not yet granted.
     */
    public static List<String> checkPermission(Context context) {
        final List<String> missing = new ArrayList<>();
        if (!checkAudioPermission(context)) {
            missing.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!checkCameraPermission(context)) {
            missing.add(Manifest.permission.CAMERA);
        }
        return missing;
    }

    private static boolean isGranted(Context context, String permission) {
        if (context == null) {
            return false;
        }
        return context.checkPermission(permission, android.os.Process.myPid(),
                android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
