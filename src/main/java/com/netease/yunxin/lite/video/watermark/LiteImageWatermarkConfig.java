package com.netease.yunxin.lite.video.watermark;

import android.graphics.Bitmap;

/**
 * An image watermark; several images are shown in turn at fps, once or in a loop.
 */
public class LiteImageWatermarkConfig {
    public Bitmap[] images;
    public boolean loop;
    public int fps;
    public int imageWidth;
    public int imageHeight;
    public int offsetX;
    public int offsetY;
}
