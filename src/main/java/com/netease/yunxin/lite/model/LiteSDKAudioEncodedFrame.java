package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * An encoded audio frame pushed to the engine.
 */
@Keep
public class LiteSDKAudioEncodedFrame {
    public int payloadType;
    public byte[] data;
    public long timeStampUs;
    public int sampleRate;
    public int channels;
    public int samplesPerChannel;
    public int encodedLen;
    public int encodedTimestamp;
    public int rmsLevel;
}
