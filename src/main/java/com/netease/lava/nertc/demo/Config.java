package com.netease.lava.nertc.demo;

/**
 * Build-time settings of the demo. The app key set in the settings screen takes precedence; this
 * one is used when none is set there.
 */
public class Config {

    /**
     * 应用的 App Key，可在设置页覆盖
     */
    private static final String APP_KEY = "demo_app_key";

    public static String getAppkey() {
        return APP_KEY;
    }
}
