/*
 * Label function that ignores its input and always returns the literal DirectRelease.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class DirectReleaseLabel implements Function {
    public static final DirectReleaseLabel INSTANCE = new DirectReleaseLabel();

    @Override
    public final Object apply(Object value) {
        return "DirectRelease";
    }
}
