package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Network quality of one user, sending and receiving.
 */
@Keep
public class LiteSDKMediaStatsNetworkQuality {
    public long userId;
    public int txNetworkQuality;
    public int rxNetworkQuality;
}
