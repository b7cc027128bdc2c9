package com.netease.lava.nertc.sdk.watermark;

/**
 * A text watermark on a video canvas.
 */
public class NERtcTextWatermarkConfig {
    public String content;
    public int fontColor;
    public int fontSize;
    public int offsetX;
    public int offsetY;
    public int wmWidth;
    public int wmHeight;
    public int wmColor;
}
