package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * The audio frame format asked of the engine; reset drops an earlier request.
 */
@Keep
public class LiteSDKAudioFrameRequestFormat {
    public int channels;
    public int sampleRate;
    public int mode;
    public boolean reset;
}
