package com.netease.lava.nertc.sdk;

/**
 * Extra information of a user leaving the channel.
 */
public class NERtcUserLeaveExtraInfo {
    public String customInfo;
}
