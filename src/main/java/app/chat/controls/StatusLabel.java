package app.chat.controls;

import android.arch.core.util.Function;

/**
 * Always returns the same label, whatever Boolean state arrives.
 */
public final class StatusLabel implements Function {
    public static final StatusLabel INSTANCE = new StatusLabel();

    @Override
    public final Object apply(Object value) {
        return "当前状态";
    }
}
