package com.netease.yunxin.lite.util;

import android.content.Context;
import android.provider.Settings;

import com.netease.lava.webrtc.ContextUtils;

/**
 * Facts about the device.
 */
public class SystemInformation {
    /**
     * The device's Android id, or the empty string before the app context is known.
     */
    public static String getDeviceId() {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
