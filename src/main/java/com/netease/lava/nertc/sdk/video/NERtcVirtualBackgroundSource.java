package com.netease.lava.nertc.sdk.video;

/**
 * Background of enableVirtualBackground: a color, an image file or a blur.
 */
public class NERtcVirtualBackgroundSource {
    public int backgroundSourceType;
    public int color;
    public String source;
    public int blur_degree;
}
