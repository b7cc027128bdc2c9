/*
 * Label function returning the fixed hang-up direct call text, whatever value it receives.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class DirectCallHangupLabel implements Function {
    public static final DirectCallHangupLabel INSTANCE = new DirectCallHangupLabel();

    @Override
    public final Object apply(Object value) {
        return "挂断直呼";
    }
}
