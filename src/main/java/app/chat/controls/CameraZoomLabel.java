package app.chat.controls;

import a.a.a.c.a_2;

/**
 * Returns a fixed camera zoom-in label and never reads the input.
 */
public final class CameraZoomLabel implements a_2 {

    public static final CameraZoomLabel INSTANCE = new CameraZoomLabel();

    @Override
    public final Object a(Object o) {
        // 相机放大
        return "相机放大";
    }

}
