/*
 * Returns one fixed label string for any input, through one shared instance.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class FocusLabel implements Function {
    public static final FocusLabel INSTANCE = new FocusLabel();

    @Override // android.arch.core.util.Function
    public final Object apply(Object state) {
        return "\u76f8\u673a\u5bf9\u7126";
    }
}
