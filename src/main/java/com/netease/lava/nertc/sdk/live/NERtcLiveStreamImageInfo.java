package com.netease.lava.nertc.sdk.live;

/**
 * An image placed on the live canvas.
 */
public class NERtcLiveStreamImageInfo {
    public String url;
    public int x;
    public int y;
    public int width;
    public int height;
    public int zOrder;
}
