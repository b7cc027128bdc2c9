package app.chat.controls;

import android.arch.core.util.Function;

/**
 * Returns a fixed label, and the Void cast lets only null input through.
 */
public final class DirectCallLabel implements Function {

    public static final DirectCallLabel INSTANCE = new DirectCallLabel();

    @Override
    public final Object apply(Object o) {
        Void unused = (Void) o;
        return "发起直呼";
    }

}
