package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Statistics of one received video layer.
 */
@Keep
public class LiteSDKMediaStatsVideoLayerRecv {
    public int layerType;
    public int width;
    public int height;
    public int receivedBitrate;
    public int receivedFrameRate;
    public int packetLossRate;
    public int decoderFrameRate;
    public int renderFrameRate;
    public long totalFrozenTime;
    public int frozenRate;
    public String codecName;
}
