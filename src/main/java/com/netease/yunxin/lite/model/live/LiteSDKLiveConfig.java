package com.netease.yunxin.lite.model.live;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Audio settings of a live-stream task.
 */
@Keep
public class LiteSDKLiveConfig {
    public boolean singleVideoPassThrough;
    public int audioBitrate;
    public int sampleRate;
    public int channels;
    public int audioCodecProfile;
    public String interruptedPlaceImage;

    /**
     * Sample rates, in Hz.
     */
    public interface LiteSDKLiveStreamAudioSampleRate {
        int LiteSDKLiveStreamAudioSampleRate32000 = 32000;
        int LiteSDKLiveStreamAudioSampleRate44100 = 44100;
        int LiteSDKLiveStreamAudioSampleRate48000 = 48000;
    }

    /**
     * AAC profiles.
     */
    public interface LiteSDKLiveStreamAudioCodecProfile {
        int LiteSDKLiveStreamAudioCodecProfileLCAAC = 0;
        int LiteSDKLiveStreamAudioCodecProfileHEAAC = 1;
    }
}
