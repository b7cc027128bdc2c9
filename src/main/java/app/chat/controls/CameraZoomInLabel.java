/*
 * Label function that ignores its input and always returns the fixed camera zoom-out caption.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class CameraZoomInLabel implements Function {

    public static final CameraZoomInLabel INSTANCE = new CameraZoomInLabel();

    @Override
    public final Object apply(Object o) {
        return "相机缩小";
    }

}
