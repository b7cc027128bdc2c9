package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Statistics of one received audio layer.
 */
@Keep
public class LiteSDKMediaStatsAudioLayerRecv {
    public int layerType;
    public int receivedBitrate;
    public int audioLossRate;
    public int volume;
    public long totalFrozenTime;
    public int frozenRate;
}
