/*
 * Label function returning the fixed camera exposure text whatever value it is given.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class CameraExposureLabel implements Function {
    public static final CameraExposureLabel INSTANCE = new CameraExposureLabel();

    @Override
    public final Object apply(Object value) {
        return "相机曝光";
    }
}
