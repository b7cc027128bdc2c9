package app.chat.controls;

import android.arch.core.util.Function;

/**
 * Always returns one label. The Boolean state does not change the text.
 */
public final class EqualizerLabel implements Function {
    public static final EqualizerLabel INSTANCE = new EqualizerLabel();

    @Override
    public final Object apply(Object value) {
        return "均衡器";
    }
}
