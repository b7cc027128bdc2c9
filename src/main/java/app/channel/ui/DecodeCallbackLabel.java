/*
 * Picks one of two fixed label strings from a Boolean state, the first for true and the second for
 * false; null throws on unboxing.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class DecodeCallbackLabel implements Function {
    public static final DecodeCallbackLabel INSTANCE = new DecodeCallbackLabel();

    @Override // android.arch.core.util.Function
    public final Object apply(Object state) {
        Boolean checked = (Boolean) state;
        return checked.booleanValue() ? "\u5173\u89e3\u7801\u524d\u56de\u8c03" : "\u5f00\u89e3\u7801\u524d\u56de\u8c03";
    }
}
