/*
 * Label function that ignores its input and always returns the fixed direct-call caption.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class DirectCallLabel implements Function {

    public static final DirectCallLabel INSTANCE = new DirectCallLabel();

    @Override
    public final Object apply(Object o) {
        return "发起直呼";
    }

}
