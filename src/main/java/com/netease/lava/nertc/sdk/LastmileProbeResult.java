package com.netease.lava.nertc.sdk;

/**
 * Result of a last-mile network test.
 */
public class LastmileProbeResult {
    public short state;
    public int rtt;
    public LastmileProbeOneWayResult uplinkReport;
    public LastmileProbeOneWayResult downlinkReport;

    public static class LastmileProbeOneWayResult {
        public int packetLossRate;
        public int jitter;
        public int availableBandwidth;

        @Override
        public String toString() {
            return "LastmileProbeOneWayResult{packetLossRate=" + packetLossRate + ", jitter=" + jitter
                    + ", availableBandwidth=" + availableBandwidth + '}';
        }
    }

    @Override
    public String toString() {
        return "LastmileProbeResult{state=" + state + ", rtt=" + rtt + ", uplinkReport=" + uplinkReport
                + ", downlinkReport=" + downlinkReport + '}';
    }
}
