package com.netease.lava.nertc.sdk.watermark;

import java.util.ArrayList;

/**
 * An image watermark of the local video. More than one path plays as an animation at fps.
 */
public class NERtcVideoWatermarkImageConfig {
    public float wmAlpha;
    public int wmWidth;
    public int wmHeight;
    public int offsetX;
    public int offsetY;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public int fps;
    public boolean loop;
}
