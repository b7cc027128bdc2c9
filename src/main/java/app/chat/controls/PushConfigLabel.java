/*
 * Label function that ignores its input and always returns the same fixed push-configuration text.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class PushConfigLabel implements Function {
    public static final PushConfigLabel INSTANCE = new PushConfigLabel();

    @Override
    public final Object apply(Object value) {
        return "推流配置";
    }
}
