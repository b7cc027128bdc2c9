package com.netease.yunxin.lite.video.encode.watermark;

/**
 * A text watermark burnt into the encoded video.
 */
public class LiteSDKVideoWatermarkTextConfig {
    public String content;
    public String fontNameOrPath;
    public int fontColor;
    public int fontSize;
    public float wmAlpha;
    public int wmWidth;
    public int wmColor;
    public int wmHeight;
    public int offsetX;
    public int offsetY;

    public LiteSDKVideoWatermarkTextConfig(String content, String fontNameOrPath, int fontColor, int fontSize, float wmAlpha, int wmWidth, int wmColor, int wmHeight, int offsetX, int offsetY) {
        this.content = content;
        this.fontNameOrPath = fontNameOrPath;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        this.wmAlpha = wmAlpha;
        this.wmWidth = wmWidth;
        this.wmColor = wmColor;
        this.wmHeight = wmHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
