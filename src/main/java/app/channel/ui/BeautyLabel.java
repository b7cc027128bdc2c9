package app.channel.ui;

import a.a.a.c.a_2;

public final class BeautyLabel implements a_2 {
    public static final BeautyLabel INSTANCE = new BeautyLabel();

    @Override // a.a.a.c.a_2
    public final Object a(Object obj) {
        // Picks one of two labels from the state. A null state throws on unboxing.
        Boolean checked = (Boolean) obj;
        return checked.booleanValue() ? "\u76f8\u82af\u7f8e\u989c\u5173" : "\u76f8\u82af\u7f8e\u989c\u5f00";
    }
}
