package app.channel.ui;

import a.a.a.c.a_2;

public final class WatermarkLabel implements a_2 {
    public static final WatermarkLabel INSTANCE = new WatermarkLabel();

    @Override // a.a.a.c.a_2
    public final Object a(Object obj) {
        // Ignores the button state and always returns the same fixed label.
        return "\u89c6\u9891\u8f85\u6d41\u6c34\u5370";
    }
}
