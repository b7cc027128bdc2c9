package com.netease.lava.nertc.sdk.watermark;

import android.graphics.Bitmap;

/**
 * An image watermark on a video canvas. More than one image plays as an animation at fps.
 */
public class NERtcImageWatermarkConfig {
    public Bitmap[] images = new Bitmap[1];
    public int imageWidth;
    public int imageHeight;
    public int offsetX;
    public int offsetY;
    public int fps;
    public boolean loop;
}
