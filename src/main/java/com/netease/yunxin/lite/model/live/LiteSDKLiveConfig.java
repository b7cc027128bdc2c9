package com.netease.yunxin.lite.model.live;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Audio settings of a live-stream task.
 */
@Keep
public class LiteSDKLiveConfig {
    public boolean singleVideoPassThrough;
    public int audioBitrate;
    public LiteSDKLiveStreamAudioSampleRate sampleRate;
    public int channels;
    public LiteSDKLiveStreamAudioCodecProfile audioCodecProfile;
    public boolean interruptedPlaceImage;

    /**
     * Sample rates.
     */
    public enum LiteSDKLiveStreamAudioSampleRate {
        LiteSDKLiveStreamAudioSampleRate32000,
        LiteSDKLiveStreamAudioSampleRate44100,
        LiteSDKLiveStreamAudioSampleRate48000
    }

    /**
     * AAC profiles.
     */
    public enum LiteSDKLiveStreamAudioCodecProfile {
        LiteSDKLiveStreamAudioCodecProfileLCAAC,
        LiteSDKLiveStreamAudioCodecProfileHEAAC
    }
}
