package com.netease.lava.nertc.sdk.video;

/**
 * Observer of the encoder's quality-of-service decisions.
 */
public interface NERtcVideoEncoderQosObserver {
}
