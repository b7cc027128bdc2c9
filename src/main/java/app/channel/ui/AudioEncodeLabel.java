/*
 * Turns a Boolean state into one of two fixed label strings, the first when true and the second
 * when false. A null state throws on unboxing.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class AudioEncodeLabel implements Function {
    public static final AudioEncodeLabel INSTANCE = new AudioEncodeLabel();

    @Override // android.arch.core.util.Function
    public final Object apply(Object state) {
        Boolean checked = (Boolean) state;
        return checked.booleanValue() ? "\u7f16\u7801\u97f3\u9891\u4e3b\u6d41\u5173"
                : "\u7f16\u7801\u97f3\u9891\u4e3b\u6d41\u5f00";
    }
}
