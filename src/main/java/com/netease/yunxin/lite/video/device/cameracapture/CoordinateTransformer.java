package com.netease.yunxin.lite.video.device.cameracapture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;

/**
 * Maps a tap on the preview to a focus or metering area. Preview areas use the camera-area
 * space of -1000..1000 on both axes; camera areas are in sensor active-array pixels, with the
 * sensor orientation and the front camera's mirroring undone.
 */
public class CoordinateTransformer {
    private static final float AREA_SPACE = 2000f;

    private final Matrix previewToCamera = new Matrix();
    private final Rect activeArray;
    private int areaSize;

    public CoordinateTransformer(CameraCharacteristics characteristics, Context context) {
        Rect active = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        activeArray = active != null ? active : new Rect(0, 0, (int) AREA_SPACE, (int) AREA_SPACE);
        Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        boolean mirror = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
        previewToCamera.setScale(mirror ? -1f : 1f, 1f);
        previewToCamera.postRotate(orientation != null ? -orientation : 0);
        previewToCamera.postScale(activeArray.width() / AREA_SPACE,
                activeArray.height() / AREA_SPACE);
        previewToCamera.postTranslate(activeArray.centerX(), activeArray.centerY());
    }

    /**
     * Sets the side of the area, in camera-area units.
     */
    public void setAreaSize(int areaSize) {
        this.areaSize = areaSize;
    }

    /**
     * The area centred on the tap at (x, y), both as fractions of the preview, kept inside the
     * preview.
     */
    public RectF getAreaRect(float x, float y) {
        final float centerX = x * AREA_SPACE - AREA_SPACE / 2;
        final float centerY = y * AREA_SPACE - AREA_SPACE / 2;
        final float half = areaSize / 2f;
        final float limit = AREA_SPACE / 2;
        return new RectF(clamp(centerX - half, limit), clamp(centerY - half, limit),
                clamp(centerX + half, limit), clamp(centerY + half, limit));
    }

    public Rect toCameraSpace(RectF previewRect) {
        final RectF cameraRect = new RectF();
        previewToCamera.mapRect(cameraRect, previewRect);
        final Rect rect = toIntRect(cameraRect);
        rect.intersect(activeArray);
        return rect;
    }

    public Rect toIntRect(RectF rectF) {
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right),
                Math.round(rectF.bottom));
    }

    private static float clamp(float value, float limit) {
        return Math.max(-limit, Math.min(limit, value));
    }
}
