package com.netease.lava.nertc.sdk.audio;

/**
 * Receives the raw audio frames of the engine.
 */
public interface NERtcAudioFrameObserver {
    void onRecordFrame(NERtcAudioFrame audioFrame);

    void onRecordSubStreamAudioFrame(NERtcAudioFrame audioFrame);

    void onPlaybackFrame(NERtcAudioFrame audioFrame);

    void onPlaybackAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame audioFrame);

    void onPlaybackAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame audioFrame, long channelId);

    void onPlaybackSubStreamAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame audioFrame, long channelId);

    void onMixedAudioFrame(NERtcAudioFrame audioFrame);
}
