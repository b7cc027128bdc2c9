package app.chat.controls;

import a.a.a.c.a_2;

/**
 * Returns a fixed label and never reads the input.
 */
public final class CrashLabel implements a_2 {

    public static final CrashLabel INSTANCE = new CrashLabel();

    @Override
    public final Object a(Object o) {
        // 崩溃
        return "崩溃";
    }

}
