package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Statistics of one sent audio layer.
 */
@Keep
public class LiteSDKMediaStatsAudioLayerSend {
    public int layerType;
    public int numChannels;
    public int capVolume;
    public int volume;
    public int sentBitrate;
    public int sentSampleRate;
    public int audioLossRate;
    public long rtt;
}
