package com.netease.lava.webrtc;

import android.content.Context;

/**
 * Holds the application context for the classes that have no other way to reach one.
 */
public class ContextUtils {
    private static final String TAG = "ContextUtils";
    private static Context applicationContext;

    public static void initialize(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException(
                    "Application context cannot be null for ContextUtils.initialize.");
        }
        ContextUtils.applicationContext = applicationContext;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
