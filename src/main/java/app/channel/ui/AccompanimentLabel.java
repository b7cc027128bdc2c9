/*
 * Supplies a constant button label: apply ignores its input and always returns the Chinese text
 * for accompaniment audio.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class AccompanimentLabel implements Function {
    public static final AccompanimentLabel INSTANCE = new AccompanimentLabel();

    public AccompanimentLabel() {
    }

    @Override
    public Object apply(Object param) {
        return "伴音";
    }
}
