package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * A canvas for the engine: the view renderer or an external IVideoRender, and how it takes frames.
 */
@Keep
public class LiteSDKVideoCanvas {
    public Object render;
    public String renderHashCode;
    public boolean useExternalRender;
    public int bufferType;
}
