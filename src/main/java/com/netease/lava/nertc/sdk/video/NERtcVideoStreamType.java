package com.netease.lava.nertc.sdk.video;

/**
 * Main (camera) or sub (screen) video stream.
 */
public enum NERtcVideoStreamType {
    kNERtcVideoStreamTypeMain,
    kNERtcVideoStreamTypeSub
}
