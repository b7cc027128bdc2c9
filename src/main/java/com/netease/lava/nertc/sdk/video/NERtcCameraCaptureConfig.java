package com.netease.lava.nertc.sdk.video;

/**
 * Capture size and extra rotation of the camera. A zero size leaves the choice to the engine.
 */
public class NERtcCameraCaptureConfig {

    /**
     * Sent as ordinal times 90 degrees.
     */
    public enum NERtcCaptureExtraRotation {
        CAPTURE_EXTRA_ROTATION_DEFAULT,
        CAPTURE_EXTRA_ROTATION_CLOCKWISE_90,
        CAPTURE_EXTRA_ROTATION_180,
        CAPTURE_EXTRA_ROTATION_ANTICLOCKWISE_90
    }

    public int captureWidth;
    public int captureHeight;
    public NERtcCaptureExtraRotation extraRotation = NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_DEFAULT;
}
