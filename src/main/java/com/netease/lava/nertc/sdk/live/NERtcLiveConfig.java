package com.netease.lava.nertc.sdk.live;

/**
 * Audio and pass-through settings of a live push task.
 */
public class NERtcLiveConfig {

    public enum NERtcLiveStreamAudioSampleRate {
        NERtcLiveStreamAudioSampleRate32000,
        NERtcLiveStreamAudioSampleRate44100,
        NERtcLiveStreamAudioSampleRate48000
    }

    public enum NERtcLiveStreamAudioCodecProfile {
        NERtcLiveStreamAudioCodecProfileLCAAC,
        NERtcLiveStreamAudioCodecProfileHEAAC
    }

    public boolean singleVideoPassThrough;
    public boolean interruptedPlaceImage;
    public int audioBitrate;
    public NERtcLiveStreamAudioSampleRate sampleRate;
    public int channels;
    public NERtcLiveStreamAudioCodecProfile audioCodecProfile;
}
