package app.channel.ui;

import a.a.a.c.a_2;

public final class DecodeCallbackLabel implements a_2 {
    public static final DecodeCallbackLabel INSTANCE = new DecodeCallbackLabel();

    @Override // a.a.a.c.a_2
    public final Object a(Object obj) {
        // Picks one of two labels from the state. A null state throws on unboxing.
        Boolean checked = (Boolean) obj;
        return checked.booleanValue() ? "\u5173\u89e3\u7801\u524d\u56de\u8c03" : "\u5f00\u89e3\u7801\u524d\u56de\u8c03";
    }
}
