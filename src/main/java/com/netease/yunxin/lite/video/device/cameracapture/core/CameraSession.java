package com.netease.yunxin.lite.video.device.cameracapture.core;

import com.netease.lava.webrtc.VideoFrame;

/**
 * An open camera delivering frames, with its focus, exposure, zoom and torch controls.
 */
public interface CameraSession {
    enum FailureType {ERROR, DISCONNECTED}

    /**
     * The outcome of opening a session.
     */
    interface CreateSessionCallback {
        void onDone(CameraSession session);

        void onFailure(FailureType failureType, String error, DeviceErrorType errorType);

        void onOpening(CameraSession session);
    }

    /**
     * What happens to a session once it is open.
     */
    interface Events {
        void onCameraOpening();

        void onCameraError(CameraSession session, String error, int errorCode);

        void onCameraDisconnected(CameraSession session);

        void onCameraClosed(CameraSession session);

        void onFrameCaptured(CameraSession session, VideoFrame frame);

        /**
         * The formats the camera offers and the one it was set to, both as JSON.
         */
        void onCameraFormatsInquired(String cameraId, String formats, String selectedFormat);
    }

    void stop();

    boolean isCameraFocusSupported();

    boolean isCameraExposurePositionSupported();

    boolean isCameraTorchSupported();

    boolean isCameraZoomSupported();

    boolean isCameraFaceDetectModeSupported();

    int getMaxZoom();

    int getCurrentZoom();

    void setZoom(int zoom);

    /**
     * Returns 0 when the change was posted, 1 when posting failed, 2 when there is no torch.
     */
    int setFlash(boolean turnOn);

    void setFocusAreas(float x, float y);

    void setMeteringAreas(float x, float y);

    void setFocusAndMeteringCallback(CameraVideoCapturer.AreaFocusCallback callback);
}
