package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * What a join or a channel switch needs.
 */
@Keep
public class LiteSDKJoinParameter {
    public String token;
    public String channelName;
    public String customInfo;
    public String permissionKey;
    public long userId;
    public String userName;
}
