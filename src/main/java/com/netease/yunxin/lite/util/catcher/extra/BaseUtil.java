package com.netease.yunxin.lite.util.catcher.extra;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small helpers for the crash catcher.
 */
public class BaseUtil {
    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do with a stream that fails to close
        }
    }
}
