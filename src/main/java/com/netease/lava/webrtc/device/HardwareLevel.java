package com.netease.lava.webrtc.device;

import com.netease.lava.webrtc.ContextUtils;

/**
 * Grades the device: 0 low, 1 middle, 2 high, from its memory and fastest core.
 */
public class HardwareLevel {
    private static final long GB = 1024L * 1024 * 1024;
    private static volatile int level = -1;

    public static int level() {
        if (level < 0) {
            long memory = AndroidDeviceInfo.getTotalMemory(ContextUtils.getApplicationContext());
            int maxFreqKHz = AndroidDeviceInfo.getCPUMaxFreqKHz();
            if (memory >= 4 * GB && maxFreqKHz >= 2_000_000) {
                level = 2;
            } else if (memory >= 2 * GB) {
                level = 1;
            } else {
                level = 0;
            }
        }
        return level;
    }
}
