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
    public float memoryAppUsage;
    public float memoryTotalUsage;
    public int memoryAppKbytes;
    public int totalDuration;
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
    public int txAudioPacketLossSum;
    public int txVideoPacketLossSum;
    public int txAudioJitter;
    public int txVideoJitter;
    public int rxAudioPacketLossRate;
    public int rxVideoPacketLossRate;
    public int rxAudioPacketLossSum;
    public int rxVideoPacketLossSum;
    public int rxAudioJitter;
    public int rxVideoJitter;
}
