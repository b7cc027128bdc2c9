package com.netease.yunxin.lite.video.device.cameracapture.core;

import android.graphics.Rect;

/**
 * A video capturer that uses a camera.
 */
public interface CameraVideoCapturer extends VideoCapturer {

    /**
     * Camera events, as reported on to the engine.
     */
    interface CameraEventsHandler {
        void onCameraError(String errorDescription, int errorCode, boolean deviceCloseFatal);

        void onCameraDisconnected(boolean isSwitching);

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();

        void onCameraReOpen(int errorCode);

        void onCameraFormatsInrequired(String error, String errorResult, String size,
                String fpsRange);
    }

    /**
     * The areas picked for focus and for exposure, in view coordinates.
     */
    interface AreaFocusCallback {
        void focusArea(Rect area);

        void exposureArea(Rect area);
    }

    /**
     * The result of adding a media recorder to the camera.
     */
    interface MediaRecorderHandler {
        void onMediaRecorderSuccess();

        void onMediaRecorderError(String errorDescription);
    }
}
