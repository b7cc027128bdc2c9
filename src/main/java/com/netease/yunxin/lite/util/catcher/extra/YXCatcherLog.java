package com.netease.yunxin.lite.util.catcher.extra;

import com.netease.lava.webrtc.Logging;

/**
 * The crash catcher's own log lines.
 */
public class YXCatcherLog {
    public static void i(String tag, String msg) {
        Logging.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logging.e(tag, msg);
    }
}
