package com.netease.yunxin.lite.video.encode.watermark;

import java.util.List;

/**
 * An image watermark burnt into the encoded video; several images are shown in turn at fps.
 */
public class LiteSDKVideoWatermarkImageConfig {
    public float wmAlpha;
    public int wmWidth;
    public int wmHeight;
    public int offsetX;
    public int offsetY;
    public List<String> imagePaths;
    public int fps;
    public boolean loop;

    public LiteSDKVideoWatermarkImageConfig(float wmAlpha, int wmWidth, int wmHeight, int offsetX, int offsetY, List<String> imagePaths, int fps, boolean loop) {
        this.wmAlpha = wmAlpha;
        this.wmWidth = wmWidth;
        this.wmHeight = wmHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.imagePaths = imagePaths;
        this.fps = fps;
        this.loop = loop;
    }
}
