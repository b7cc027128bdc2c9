package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * An encoded video frame pushed to the engine.
 */
@Keep
public class LiteSDKVideoEncodedFrame {
    public int codecType;
    public int frameType;
    public byte[] nalData;
    public int[] nalLengths;
    public long timestampUs;
    public int width;
    public int height;
}
