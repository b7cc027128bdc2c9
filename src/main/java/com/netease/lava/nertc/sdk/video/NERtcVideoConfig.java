package com.netease.lava.nertc.sdk.video;

/**
 * Encoder settings of the camera stream. A zero width or height takes the size of videoProfile.
 */
public class NERtcVideoConfig extends NERtcEncodeConfig {

    /**
     * Sent by ordinal.
     */
    public enum NERtcVideoMirrorMode {
        VIDEO_MIRROR_MODE_AUTO,
        VIDEO_MIRROR_MODE_ENABLED,
        VIDEO_MIRROR_MODE_DISABLED
    }

    /**
     * Sent by ordinal.
     */
    public enum NERtcVideoOutputOrientationMode {
        VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE,
        VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_LANDSCAPE,
        VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public int width;
    public int height;
    public int colorFormat;
    public int videoCropMode;
    public boolean frontCamera = true;
    public NERtcVideoMirrorMode mirrorMode = NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_AUTO;
    public NERtcVideoOutputOrientationMode orientationMode = NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE;
}
