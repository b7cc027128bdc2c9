package com.netease.lava.nertc.demo;

import com.netease.lava.nertc.sdk.audio.NERtcAudioFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;

/**
 * The 音频回调 observer of the multi-user and multi-channel screens: counts the captured and played
 * frames it is given.
 */
public class AudioFrameCounter implements NERtcAudioFrameObserver {
    public volatile int recordFrames;
    public volatile int playbackFrames;

    @Override
    public void onRecordFrame(NERtcAudioFrame audioFrame) {
        recordFrames++;
    }

    @Override
    public void onRecordSubStreamAudioFrame(NERtcAudioFrame audioFrame) {
    }

    @Override
    public void onPlaybackFrame(NERtcAudioFrame audioFrame) {
        playbackFrames++;
    }

    @Override
    public void onPlaybackAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame audioFrame) {
    }

    @Override
    public void onPlaybackAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame audioFrame, long channelId) {
    }

    @Override
    public void onPlaybackSubStreamAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame audioFrame, long channelId) {
    }

    @Override
    public void onMixedAudioFrame(NERtcAudioFrame audioFrame) {
    }
}
