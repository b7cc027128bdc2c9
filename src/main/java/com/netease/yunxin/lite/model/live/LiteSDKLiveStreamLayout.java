package com.netease.yunxin.lite.model.live;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * The live-stream canvas: its size, background and users.
 */
@Keep
public class LiteSDKLiveStreamLayout {
    public int width;
    public int height;
    public int backgroundColor;
    public LiteSDKLiveStreamImageInfo[] backgroundImgArray;
    public LiteSDKLiveStreamUserTranscoding[] userTranscodingArray;
}
