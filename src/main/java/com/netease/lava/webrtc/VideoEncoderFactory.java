package com.netease.lava.webrtc;

/**
 * Makes video encoders for the engine.
 */
public interface VideoEncoderFactory {
}
