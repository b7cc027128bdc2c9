package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Received video statistics of one user.
 */
@Keep
public class LiteSDKMediaStatsVideoRecv {
    public long userId;
    public LiteSDKMediaStatsVideoLayerRecv[] videoLayersRecvStats;
}
