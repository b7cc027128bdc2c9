package com.netease.lava.webrtc.device;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory and CPU facts of the device, read from the system and from /proc and /sys.
 */
public class AndroidDeviceInfo {

    /**
     * Total memory in bytes, or 0 when it can't be read.
     */
    public static long getTotalMemory(Context context) {
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /**
     * The highest maximum frequency over all cores, in kHz, or 0 when none can be read.
     */
    public static int getCPUMaxFreqKHz() {
        int maxFreq = 0;
        File[] cpus = new File("/sys/devices/system/cpu").listFiles(
                (dir, name) -> name.matches("cpu[0-9]+"));
        if (cpus == null) {
            return 0;
        }
        for (File cpu : cpus) {
            String value = readFirstLine(new File(cpu, "cpufreq/cpuinfo_max_freq"));
            if (value != null) {
                try {
                    maxFreq = Math.max(maxFreq, Integer.parseInt(value.trim()));
                } catch (NumberFormatException ignored) {
                    // a core with an unreadable value does not count
                }
            }
        }
        return maxFreq;
    }

    /**
     * The "Hardware" line of /proc/cpuinfo, or the empty string.
     */
    public static String getDeviceCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    return colon >= 0 ? line.substring(colon + 1).trim() : "";
                }
            }
        } catch (IOException ignored) {
            // no cpuinfo: no name
        }
        return "";
    }

    private static String readFirstLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
