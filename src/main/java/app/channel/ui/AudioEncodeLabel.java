package app.channel.ui;

import a.a.a.c.a_2;

public final class AudioEncodeLabel implements a_2 {
    public static final AudioEncodeLabel INSTANCE = new AudioEncodeLabel();

    @Override // a.a.a.c.a_2
    public final Object a(Object obj) {
        // Picks one of two labels from the state. A null state throws on unboxing.
        Boolean checked = (Boolean) obj;
        return checked.booleanValue() ? "\u7f16\u7801\u97f3\u9891\u4e3b\u6d41\u5173"
                : "\u7f16\u7801\u97f3\u9891\u4e3b\u6d41\u5f00";
    }
}
