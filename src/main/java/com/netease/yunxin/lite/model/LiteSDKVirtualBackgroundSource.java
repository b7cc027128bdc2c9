package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * The virtual background: a colour, an image or a blur.
 */
@Keep
public class LiteSDKVirtualBackgroundSource {
    public int backgroundSourceType;
    public int color;
    public String source;
    public int blur_degree;
}
