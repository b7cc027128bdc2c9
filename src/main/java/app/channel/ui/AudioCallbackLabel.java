/*
 * Maps a checked flag to one of two fixed label strings, the first for true and the second for
 * false, through one shared instance.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class AudioCallbackLabel implements Function {
    public static final AudioCallbackLabel INSTANCE = new AudioCallbackLabel();

    @Override // android.arch.core.util.Function
    public final Object apply(Object state) {
        // A null state throws on unboxing.
        Boolean checked = (Boolean) state;
        return checked.booleanValue() ? "\u5173\u95ed\u97f3\u9891\u56de\u8c03" : "\u6253\u5f00\u97f3\u9891\u56de\u8c03";
    }
}
