/*
 * Label function that ignores its input and always returns the same camera zoom-in caption.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class CameraZoomLabel implements Function {

    public static final CameraZoomLabel INSTANCE = new CameraZoomLabel();

    @Override
    public final Object apply(Object o) {
        // 相机放大
        return "相机放大";
    }

}
