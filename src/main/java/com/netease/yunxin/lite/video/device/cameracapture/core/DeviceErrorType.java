package com.netease.yunxin.lite.video.device.cameracapture.core;

/**
 * Camera failures, with the code reported for each.
 */
public enum DeviceErrorType {
    CAMERA_UNKNOWN_ERROR(1),
    CAMERA1_INIT_ERROR(101),
    CAMERA1_NULL_ERROR(102),
    CAMERA1_SURFACE_ERROR(103),
    CAMERA1_UPDATE_PARAM_ERROR(104),
    CAMERA1_SET_DISPLAY_ORIENTATION_ERROR(105),
    CAMERA1_SERVER_DIED_ERROR(106),
    CAMERA2_INIT_ERROR(201),
    CAMERA2_GET_CHA_ERROR(202),
    CAMERA2_CREATE_SESSION_ERROR(203),
    CAMERA2_CONFIGURE_SESSION_ERROR(204),
    CAMERA2_START_CAP_ERROR(205);

    private final int code;

    DeviceErrorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
