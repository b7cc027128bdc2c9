package com.netease.lava.webrtc;

/**
 * Timestamps in the clock the capture pipeline uses.
 */
public class TimestampAligner {
    public static long getRtcTimeNanos() {
        return System.nanoTime();
    }
}
