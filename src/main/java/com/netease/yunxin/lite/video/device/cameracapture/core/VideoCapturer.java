package com.netease.yunxin.lite.video.device.cameracapture.core;

import android.content.Context;

import com.netease.lava.webrtc.SurfaceTextureHelper;

/**
 * A source of video frames.
 */
public interface VideoCapturer {
    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
            CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    void dispose();

    boolean isScreencast();
}
