/*
 * Holds the settings for a last-mile network probe: uplink and downlink testing, both on by
 * default, and expected bitrates in bps, both defaulting to 2000000, that is 2 Mbps.
 */
package com.netease.lava.nertc.sdk;

/**
 * 网络探测配置项
 */
public class LastmileProbeConfig {
    public boolean probeUplink = true;
    public boolean probeDownlink = true;
    //期望最大发送码率，单位bps
    public int expectedUplinkBitrate = 2000000;
    public int expectedDownlinkBitrate = 2000000;

    @Override
    public String toString() {
        return "LastmileProbeConfig{" +
                "probeUplink=" + probeUplink +
                ", probeDownlink=" + probeDownlink +
                ", expectedUplinkBitrate=" + expectedUplinkBitrate +
                ", expectedDownlinkBitrate=" + expectedDownlinkBitrate +
                '}';
    }
}
