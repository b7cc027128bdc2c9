package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Sent audio statistics.
 */
@Keep
public class LiteSDKMediaStatsAudioSend {
    public LiteSDKMediaStatsAudioLayerSend[] audioLayerSendList;
}
