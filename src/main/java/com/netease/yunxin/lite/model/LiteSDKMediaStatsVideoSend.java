package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Sent video statistics.
 */
@Keep
public class LiteSDKMediaStatsVideoSend {
    public LiteSDKMediaStatsVideoLayerSend[] videoLayersSendStats;
}
