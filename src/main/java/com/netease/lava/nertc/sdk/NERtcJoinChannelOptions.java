package com.netease.lava.nertc.sdk;

/**
 * Options of joinChannel and switchChannel.
 */
public class NERtcJoinChannelOptions {
    public String customInfo;
    public String permissionKey;
}
