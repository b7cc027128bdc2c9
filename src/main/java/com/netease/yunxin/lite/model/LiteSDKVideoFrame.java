package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * A raw external video frame: format, planes and their offsets and strides in buffer.
 */
@Keep
public class LiteSDKVideoFrame {
    public int videoFormat;
    public int plane_count;
    public int[] offset = new int[4];
    public int[] stride = new int[4];
    public int buffer_length;
    public int width;
    public int height;
    public int rotation;
    public byte[] buffer;
    public long timestamp;
}
