package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * The result of a last-mile probe.
 */
@Keep
public class LiteSDKProbeResult {
    public int type;
    public long rtt;
    public OneWayResult upLinkResult;
    public OneWayResult downLinkResult;

    /**
     * The measurements of one direction.
     */
    @Keep
    public static class OneWayResult {
        public long packetLossRate;
        public long availableBandwidth;
        public long jitter;
    }
}
