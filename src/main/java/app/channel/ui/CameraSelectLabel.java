/*
 * Ignores its input and returns one fixed label string, shared by every caller through the single
 * instance.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class CameraSelectLabel implements Function {
    public static final CameraSelectLabel INSTANCE = new CameraSelectLabel();

    @Override // android.arch.core.util.Function
    public final Object apply(Object state) {
        return "\u9009\u62e9\u6444\u50cf\u5934";
    }
}
