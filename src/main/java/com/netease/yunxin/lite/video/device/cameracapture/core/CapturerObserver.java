package com.netease.yunxin.lite.video.device.cameracapture.core;

import com.netease.lava.webrtc.VideoFrame;

/**
 * Receives what a capturer produces.
 */
public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
