/*
 * Label function that ignores its input and always returns the same fixed zoom text.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class ZoomLabel implements Function {
    public static final ZoomLabel INSTANCE = new ZoomLabel();

    @Override
    public final Object apply(Object value) {
        return "放大";
    }
}
