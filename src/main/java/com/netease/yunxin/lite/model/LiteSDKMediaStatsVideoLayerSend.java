package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Statistics of one sent video layer.
 */
@Keep
public class LiteSDKMediaStatsVideoLayerSend {
    public int layerType;
    public int captureWidth;
    public int captureHeight;
    public int width;
    public int height;
    public int sentBitrate;
    public int encoderFrameRate;
    public int captureFrameRate;
    public int targetBitrate;
    public int encoderBitrate;
    public int sentFrameRate;
    public int renderFrameRate;
    public String codecName;
    public boolean dropBwStrategyEnabled;
}
