package com.netease.lava.nertc.sdk;

/**
 * Extra information of a user joining the channel.
 */
public class NERtcUserJoinExtraInfo {
    public String customInfo;
}
