package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Receives the audio frames the engine records, plays and mixes.
 */
@Keep
public interface LiteSDKAudioFrameObserver {
    void onRecordedFrame(LiteSDKAudioFrame frame);

    void onPlayoutFrame(LiteSDKAudioFrame frame);

    void onMixedAudioFrame(LiteSDKAudioFrame frame);

    void OnRecordedSubstreamFrame(LiteSDKAudioFrame frame);

    void OnPlaybackSubstreamFrameBeforeMixing(long userId, LiteSDKAudioFrame frame, long pts);

    void onPlaybackAudioFrameBeforeMixing(long userId, LiteSDKAudioFrame frame, long pts);
}
