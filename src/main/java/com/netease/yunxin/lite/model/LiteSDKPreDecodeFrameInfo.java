package com.netease.yunxin.lite.model;

import java.nio.ByteBuffer;
import com.netease.yunxin.lite.annotation.Keep;

/**
 * An encoded frame as received, before decoding; mediaType 0 is audio, 1 video.
 */
@Keep
public class LiteSDKPreDecodeFrameInfo {
    public int mediaType;
    public long uid;
    public long timestampMs;
    public ByteBuffer data;
    public int length;
    public String codec;
    public boolean isMainStream;
    public boolean isKeyFrame;
    public int width;
    public int height;
    public long perTimeMs;
    public int toc;
}
