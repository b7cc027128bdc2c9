package com.netease.lava.nertc.sdk.stats;

/**
 * 通话统计
 */
public class NERtcStats {
    public long txBytes;
    public long rxBytes;
    public int cpuAppUsage;
    public int cpuTotalUsage;
    public int memoryAppUsageRatio;
    public int memoryTotalUsageRatio;
    public long memoryAppUsageInKBytes;
    public long totalDuration;
    public long txAudioBytes;
    public long txVideoBytes;
    public long rxAudioBytes;
    public long rxVideoBytes;
    public int rxAudioKBitRate;
    public int rxVideoKBitRate;
    public int txAudioKBitRate;
    public int txVideoKBitRate;
    public long upRtt;
    public long downRtt;
    public int txAudioPacketLossRate;
    public int txVideoPacketLossRate;
    public long txAudioPacketLossSum;
    public long txVideoPacketLossSum;
    public long txAudioJitter;
    public long txVideoJitter;
    public int rxAudioPacketLossRate;
    public int rxVideoPacketLossRate;
    public long rxAudioPacketLossSum;
    public long rxVideoPacketLossSum;
    public long rxAudioJitter;
    public long rxVideoJitter;
}
