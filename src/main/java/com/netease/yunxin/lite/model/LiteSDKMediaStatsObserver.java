package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Receives the engine's periodic statistics.
 */
@Keep
public interface LiteSDKMediaStatsObserver {
    void onCommonStats(LiteSDKMediaStatsCommon stats);

    void onAudioSendStats(LiteSDKMediaStatsAudioSend stats);

    void onAudioRecvStats(LiteSDKMediaStatsAudioRecv[] stats);

    void onVideoSendStats(LiteSDKMediaStatsVideoSend stats);

    void onVideoRecvStats(LiteSDKMediaStatsVideoRecv[] stats);

    void onNetworkQuality(LiteSDKMediaStatsNetworkQuality[] quality);
}
