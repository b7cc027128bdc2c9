package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * How to mix a music file; sendWithAudioType 1 sends it on the sub stream.
 */
@Keep
public class LiteSDKCreateAudioMixingOption {
    public String path;
    public int loopCount;
    public boolean enableSend;
    public int sendVolume;
    public boolean enablePlayback;
    public int playbackVolume;
    public long startTimestamp;
    public int sendWithAudioType;
    public long progressInterval;
}
