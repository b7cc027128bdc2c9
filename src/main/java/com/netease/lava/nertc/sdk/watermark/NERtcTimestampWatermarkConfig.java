package com.netease.lava.nertc.sdk.watermark;

/**
 * A timestamp watermark on a video canvas.
 */
public class NERtcTimestampWatermarkConfig {
    public int fontColor;
    public int fontSize;
    public int offsetX;
    public int offsetY;
    public int wmWidth;
    public int wmHeight;
    public int wmColor;
}
