package com.netease.yunxin.lite.model.live;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * An image placed on the live-stream canvas.
 */
@Keep
public class LiteSDKLiveStreamImageInfo {
    public String url;
    public int x;
    public int y;
    public int width;
    public int height;
    public int zOrder;
}
