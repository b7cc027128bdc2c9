package com.netease.lava.webrtc;

import android.util.Log;

/**
 * Logging for the engine's Java side, written to android.util.Log. Messages below the severity
 * given to {@link #enableLogToDebugOutput} are dropped.
 */
public class Logging {
    /**
     * Severities in rising order; LS_NONE turns every message off.
     */
    public enum Severity {
        LS_SENSITIVE,
        LS_VERBOSE,
        LS_DETAIL_INFO,
        LS_INFO,
        LS_WARNING,
        LS_ERROR,
        LS_NONE
    }

    private static volatile Severity minSeverity = Severity.LS_INFO;

    public static synchronized void enableLogToDebugOutput(Severity severity) {
        minSeverity = severity;
    }

    public static void d(String tag, String message) {
        log(Severity.LS_DETAIL_INFO, tag, message);
    }

    public static void i(String tag, String message) {
        log(Severity.LS_INFO, tag, message);
    }

    public static void w(String tag, String message) {
        log(Severity.LS_WARNING, tag, message);
    }

    public static void e(String tag, String message) {
        log(Severity.LS_ERROR, tag, message);
    }

    private static void log(Severity severity, String tag, String message) {
        if (severity.ordinal() < minSeverity.ordinal()) {
            return;
        }
        switch (severity) {
            case LS_ERROR:
                Log.e(tag, message);
                break;
            case LS_WARNING:
                Log.w(tag, message);
                break;
            case LS_INFO:
                Log.i(tag, message);
                break;
            default:
                Log.d(tag, message);
                break;
        }
    }
}
