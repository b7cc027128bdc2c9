package com.netease.lava.webrtc;

/**
 * Receives video frames.
 */
public interface VideoSink {
    void onFrame(VideoFrame frame);
}
