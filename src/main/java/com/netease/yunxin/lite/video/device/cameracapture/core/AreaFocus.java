package com.netease.yunxin.lite.video.device.cameracapture.core;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.netease.lava.webrtc.Logging;

import java.util.ArrayList;
import java.util.List;

/**
 * Tap-to-focus and tap-to-meter for a Camera1 camera. Areas are in the camera-area space of
 * -1000..1000 on both axes.
 */
public class AreaFocus {
    private static final String TAG = "AreaFocus";
    private static final int AREA_LIMIT = 1000;

    private final Context context;
    private Camera camera;
    private CameraVideoCapturer.AreaFocusCallback focusCallback;

    public AreaFocus(Context context) {
        this.context = context;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setFocusCallback(CameraVideoCapturer.AreaFocusCallback focusCallback) {
        this.focusCallback = focusCallback;
    }

    /**
     * Focuses on, or with metering meters on, the area of the given size centred on the tap at
     * (xRatio, yRatio), both fractions of the preview.
     */
    public void focusArea(float xRatio, float yRatio, int areaSize, boolean metering) {
        if (camera == null) {
            Logging.w(TAG, "focusArea without a camera");
            return;
        }
        final Rect area = calculateArea(xRatio, yRatio, areaSize);
        final List<Camera.Area> areas = new ArrayList<>();
        areas.add(new Camera.Area(area, 1000));
        try {
            final Camera.Parameters parameters = camera.getParameters();
            if (metering) {
                if (parameters.getMaxNumMeteringAreas() <= 0) {
                    Logging.w(TAG, "metering areas not supported");
                    return;
                }
                parameters.setMeteringAreas(areas);
                camera.setParameters(parameters);
                if (focusCallback != null) {
                    focusCallback.exposureArea(area);
                }
            } else {
                if (parameters.getMaxNumFocusAreas() <= 0) {
                    Logging.w(TAG, "focus areas not supported");
                    return;
                }
                camera.cancelAutoFocus();
                parameters.setFocusAreas(areas);
                if (parameters.getSupportedFocusModes() != null && parameters
                        .getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                camera.setParameters(parameters);
                camera.autoFocus((success, cam) -> Logging.i(TAG, "autoFocus: " + success));
                if (focusCallback != null) {
                    focusCallback.focusArea(area);
                }
            }
        } catch (RuntimeException e) {
            Logging.e(TAG, "focusArea failed: " + e.getMessage());
        }
    }

    /**
     * Drops the camera and the callback.
     */
    public void destory() {
        camera = null;
        focusCallback = null;
    }

    private static Rect calculateArea(float xRatio, float yRatio, int areaSize) {
        final int centerX = (int) (xRatio * 2 * AREA_LIMIT - AREA_LIMIT);
        final int centerY = (int) (yRatio * 2 * AREA_LIMIT - AREA_LIMIT);
        final int half = areaSize / 2;
        return new Rect(clamp(centerX - half), clamp(centerY - half), clamp(centerX + half),
                clamp(centerY + half));
    }

    private static int clamp(int value) {
        return Math.max(-AREA_LIMIT, Math.min(AREA_LIMIT, value));
    }
}
