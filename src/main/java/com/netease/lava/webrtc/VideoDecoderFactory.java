package com.netease.lava.webrtc;

/**
 * Makes video decoders for the engine.
 */
public interface VideoDecoderFactory {
}
