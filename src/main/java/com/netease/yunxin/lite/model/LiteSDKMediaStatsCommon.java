package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Call-wide statistics.
 */
@Keep
public class LiteSDKMediaStatsCommon {
    public long txBytes;
    public long rxBytes;
    public int cpuAppUsage;
    public int cpuTotalUsage;
    public int memoryAppUsage;
    public int memoryTotalUsage;
    public long memoryAppKbytes;
    public long totalDuration;
    public long txAudioBytes;
    public long txVideoBytes;
    public long rxAudioBytes;
    public long rxVideoBytes;
    public int rxAudioKbitrate;
    public int rxVideoKbitrate;
    public int txAudioKbitrate;
    public int txVideoKbitrate;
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
