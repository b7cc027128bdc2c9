/*
 * Label function that ignores its input and always returns the fixed crash caption.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class CrashLabel implements Function {

    public static final CrashLabel INSTANCE = new CrashLabel();

    @Override
    public final Object apply(Object o) {
        // 崩溃
        return "崩溃";
    }

}
