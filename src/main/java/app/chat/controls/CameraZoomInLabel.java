package app.chat.controls;

import a.a.a.c.a_2;

/**
 * Returns a fixed camera zoom-out label and never reads the input.
 */
public final class CameraZoomInLabel implements a_2 {

    public static final CameraZoomInLabel INSTANCE = new CameraZoomInLabel();

    @Override
    public final Object a(Object o) {
        return "相机缩小";
    }

}
