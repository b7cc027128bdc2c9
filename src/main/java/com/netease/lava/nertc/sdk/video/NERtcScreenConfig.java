package com.netease.lava.nertc.sdk.video;

/**
 * Encoder settings of the screen stream.
 */
public class NERtcScreenConfig extends NERtcEncodeConfig {

    /**
     * Sent by ordinal.
     */
    public enum NERtcSubStreamContentPrefer {
        CONTENT_PREFER_MOTION,
        CONTENT_PREFER_DETAILS
    }

    public NERtcSubStreamContentPrefer contentPrefer = NERtcSubStreamContentPrefer.CONTENT_PREFER_MOTION;
}
