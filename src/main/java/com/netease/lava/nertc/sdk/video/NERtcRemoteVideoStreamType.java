package com.netease.lava.nertc.sdk.video;

/**
 * Quality layer of a remote video stream to subscribe. Sent by ordinal.
 */
public enum NERtcRemoteVideoStreamType {
    kNERtcRemoteVideoStreamTypeHigh,
    kNERtcRemoteVideoStreamTypeLow
}
