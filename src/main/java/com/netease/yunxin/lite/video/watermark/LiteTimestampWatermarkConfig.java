package com.netease.yunxin.lite.video.watermark;

/**
 * A watermark showing the current time, in a box of the given size and background colour.
 */
public class LiteTimestampWatermarkConfig {
    public int fontSize;
    public int fontColor;
    public int offsetX;
    public int offsetY;
    public int wmWidth;
    public int wmHeight;
    public int wmColor;
}
