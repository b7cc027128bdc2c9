package com.netease.yunxin.lite.model;

import java.nio.ByteBuffer;
import com.netease.yunxin.lite.annotation.Keep;

/**
 * A PCM audio frame from the engine.
 */
@Keep
public class LiteSDKAudioFrame {
    public ByteBuffer data;
    public int bytesPerSample;
    public int channels;
    public int sampleRate;
    public int samplesPerChannel;
    public int type;
}
