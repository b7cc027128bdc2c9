/*
 * Lets native code ask whether record-audio, Bluetooth SCO connect, camera and
 * change-network-state permissions are held. Each method passes the application context from
 * ContextUtils to SystemPermissionUtils and returns that check's result unchanged.
 */
package com.netease.yunxin.lite.util;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.yunxin.lite.annotation.Keep;

@Keep
public class PermissionUtils {

    @CalledByNative
    public static boolean isRecordAudioPermissionGranted() {
        return SystemPermissionUtils.checkAudioPermission(ContextUtils.getContext());
    }

    @CalledByNative
    public static boolean isBluetoothSCOPermissionGranted() {
        return SystemPermissionUtils.checkBluetoothScoConnectPermission(ContextUtils.getContext());
    }

    @CalledByNative
    public static boolean isCameraPermissionGranted() {
        return SystemPermissionUtils.checkCameraPermission(ContextUtils.getContext());
    }

    @CalledByNative
    public static boolean isChangeNetworkStateGranted() {
        return SystemPermissionUtils.checkChangeNetworkStatePermission(ContextUtils.getContext());
    }
}
