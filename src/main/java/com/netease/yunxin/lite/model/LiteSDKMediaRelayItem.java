package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * A channel media is relayed to.
 */
@Keep
public class LiteSDKMediaRelayItem {
    public String channelName;
    public String channelToken;
    public long userId;
}
