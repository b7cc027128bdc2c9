/*
 * Label function that always returns the fixed settings text, whatever value it is given.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class SettingsLabel implements Function {
    public static final SettingsLabel INSTANCE = new SettingsLabel();

    @Override
    public final Object apply(Object value) {
        return "设置";
    }
}
