/*
 * Label function returning the fixed camera focus text, ignoring its input value.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class CameraFocusLabel implements Function {
    public static final CameraFocusLabel INSTANCE = new CameraFocusLabel();

    @Override
    public final Object apply(Object value) {
        return "相机对焦";
    }
}
