/*
 * Supplies a fixed label for the switch-camera button; the input value is ignored.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class SwitchCameraLabel implements Function {
    public static final SwitchCameraLabel INSTANCE = new SwitchCameraLabel();

    public SwitchCameraLabel() {
    }

    @Override
    public Object apply(Object param) {
        return "切换摄像头";
    }
}
