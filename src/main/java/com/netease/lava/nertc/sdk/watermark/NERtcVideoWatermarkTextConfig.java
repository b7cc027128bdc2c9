package com.netease.lava.nertc.sdk.watermark;

/**
 * A text watermark of the local video.
 */
public class NERtcVideoWatermarkTextConfig {
    public String fontNameOrPath;
    public String content;
    public int fontColor;
    public int fontSize;
    public int wmColor;
    public float wmAlpha;
    public int wmWidth;
    public int wmHeight;
    public int offsetX;
    public int offsetY;
}
