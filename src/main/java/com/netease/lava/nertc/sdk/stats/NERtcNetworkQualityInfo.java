/*
 * Carries one user's uplink and downlink network quality as plain integers, and prints all three
 * fields for logging.
 */
package com.netease.lava.nertc.sdk.stats;

/**
 * 通话网络状态
 */
public class NERtcNetworkQualityInfo {

    /**
     * 用户ID
     */
    public long userId;

    /**
     * 用户的上行网络状态
     */
    public int upStatus;
    /**
     * 用户的下行网络状态
     */
    public int downStatus;

    /**
     * Sets the same zeros Java already gives int fields, so a new object reads as status 0 in both
     * directions.
     */
    public NERtcNetworkQualityInfo() {
        upStatus = 0;
        downStatus = 0;
    }


    @Override
    public String toString() {
        return "NERtcNetworkQualityInfo{" +
                "userId=" + userId +
                ", upStatus=" + upStatus +
                ", downStatus=" + downStatus +
                '}';
    }
}
