package com.netease.yunxin.lite.video.encode.watermark;

/**
 * A time watermark burnt into the encoded video.
 */
public class LiteSDKVideoWatermarkTimestampConfig {
    public String fontNameOrPath;
    public int fontColor;
    public int fontSize;
    public int wmColor;
    public float wmAlpha;
    public int wmWidth;
    public int wmHeight;
    public int offsetX;
    public int offsetY;

    public LiteSDKVideoWatermarkTimestampConfig(String fontNameOrPath, int fontColor, int fontSize, int wmColor, float wmAlpha, int wmWidth, int wmHeight, int offsetX, int offsetY) {
        this.fontNameOrPath = fontNameOrPath;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        this.wmColor = wmColor;
        this.wmAlpha = wmAlpha;
        this.wmWidth = wmWidth;
        this.wmHeight = wmHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
