package com.netease.lava.nertc.sdk.live;

/**
 * Audio and pass-through settings of a live push task.
 */
public class NERtcLiveConfig {

    public enum NERtcLiveStreamAudioSampleRate {
        NERtcLiveStreamAudioSampleRate32000(32000),
        NERtcLiveStreamAudioSampleRate44100(44100),
        NERtcLiveStreamAudioSampleRate48000(48000);

        private final int sampleRate;

        NERtcLiveStreamAudioSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }

        public int sampleRate() {
            return sampleRate;
        }
    }

    public enum NERtcLiveStreamAudioCodecProfile {
        NERtcLiveStreamAudioCodecProfileLCAAC(0),
        NERtcLiveStreamAudioCodecProfileHEAAC(1);

        private final int codecProfile;

        NERtcLiveStreamAudioCodecProfile(int codecProfile) {
            this.codecProfile = codecProfile;
        }

        public int codecProfile() {
            return codecProfile;
        }
    }

    public boolean singleVideoPassThrough;
    public boolean interruptedPlaceImage;
    public int audioBitrate;
    public NERtcLiveStreamAudioSampleRate sampleRate;
    public int channels;
    public NERtcLiveStreamAudioCodecProfile audioCodecProfile;
}
