/*
 * Returns one fixed label string for any input, through one shared instance.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class WatermarkLabel implements Function {
    public static final WatermarkLabel INSTANCE = new WatermarkLabel();

    @Override // android.arch.core.util.Function
    public final Object apply(Object state) {
        return "\u89c6\u9891\u8f85\u6d41\u6c34\u5370";
    }
}
