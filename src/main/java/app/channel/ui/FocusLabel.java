package app.channel.ui;

import a.a.a.c.a_2;

public final class FocusLabel implements a_2 {
    public static final FocusLabel INSTANCE = new FocusLabel();

    @Override // a.a.a.c.a_2
    public final Object a(Object obj) {
        // Ignores the button state and always returns the same fixed label.
        return "\u76f8\u673a\u5bf9\u7126";
    }
}
