package com.netease.lava.nertc.sdk.watermark;

/**
 * A timestamp watermark of the local video.
 */
public class NERtcVideoWatermarkTimestampConfig {
    public String fontNameOrPath;
    public int fontColor;
    public int fontSize;
    public int wmColor;
    public float wmAlpha;
    public int wmWidth;
    public int wmHeight;
    public int offsetX;
    public int offsetY;
}
