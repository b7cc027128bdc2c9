package com.netease.yunxin.lite.video.watermark;

/**
 * A text watermark in a box of the given size and background colour.
 */
public class LiteTextWatermarkConfig {
    public String content;
    public int fontSize;
    public int fontColor;
    public int offsetX;
    public int offsetY;
    public int wmWidth;
    public int wmHeight;
    public int wmColor;
}
