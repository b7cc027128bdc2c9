package app.channel.ui;

import a.a.a.c.a_2;

public final class AudioCallbackLabel implements a_2 {
    public static final AudioCallbackLabel INSTANCE = new AudioCallbackLabel();

    @Override // a.a.a.c.a_2
    public final Object a(Object obj) {
        // Picks one of two labels from the state. A null state throws on unboxing.
        Boolean checked = (Boolean) obj;
        return checked.booleanValue() ? "\u5173\u95ed\u97f3\u9891\u56de\u8c03" : "\u6253\u5f00\u97f3\u9891\u56de\u8c03";
    }
}
