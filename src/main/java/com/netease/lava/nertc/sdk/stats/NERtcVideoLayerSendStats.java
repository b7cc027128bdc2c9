package com.netease.lava.nertc.sdk.stats;

/**
 * 视频分层发送统计
 */
public class NERtcVideoLayerSendStats {
    public int layerType;
    public int capWidth;
    public int capHeight;
    public int width;
    public int height;
    public int sendBitrate;
    public int encoderOutputFrameRate;
    public int captureFrameRate;
    public int targetBitrate;
    public int encoderBitrate;
    public int sentFrameRate;
    public int renderFrameRate;
    public String encoderName;
    public boolean dropBwStrategyEnabled;

    @Override
    public String toString() {
        return "NERtcVideoLayerSendStats{layerType=" + layerType + ", capWidth=" + capWidth
                + ", capHeight=" + capHeight + ", width=" + width + ", height=" + height
                + ", sendBitrate=" + sendBitrate + ", encoderOutputFrameRate=" + encoderOutputFrameRate
                + ", captureFrameRate=" + captureFrameRate + ", targetBitrate=" + targetBitrate
                + ", encoderBitrate=" + encoderBitrate + ", sentFrameRate=" + sentFrameRate
                + ", renderFrameRate=" + renderFrameRate + ", encoderName='" + encoderName
                + "', dropBwStrategyEnabled=" + dropBwStrategyEnabled + '}';
    }
}
