package app.chat.controls;

import a.a.a.c.a_2;

/**
 * Returns a fixed zoom-out label and never reads the input.
 */
public final class ZoomOutLabel implements a_2 {

    public static final ZoomOutLabel INSTANCE = new ZoomOutLabel();

    @Override
    public final Object a(Object o) {
        // 缩小
        return "缩小";
    }

}
