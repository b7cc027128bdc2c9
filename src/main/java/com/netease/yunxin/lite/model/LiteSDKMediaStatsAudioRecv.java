package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Received audio statistics of one user.
 */
@Keep
public class LiteSDKMediaStatsAudioRecv {
    public long userId;
    public LiteSDKMediaStatsAudioLayerRecv[] audioLayerRecvList;
}
