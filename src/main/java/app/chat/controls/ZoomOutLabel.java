/*
 * Label function that ignores its input and always returns the same zoom-out caption.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class ZoomOutLabel implements Function {

    public static final ZoomOutLabel INSTANCE = new ZoomOutLabel();

    @Override
    public final Object apply(Object o) {
        // 缩小
        return "缩小";
    }

}
