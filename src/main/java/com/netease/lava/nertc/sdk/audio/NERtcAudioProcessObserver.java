package com.netease.lava.nertc.sdk.audio;

/**
 * Results of the audio processing.
 */
public interface NERtcAudioProcessObserver {
    void onAudioHasHowling(boolean flag);
}
