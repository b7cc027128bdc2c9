package app.chat.controls;

import a.a.a.c.a_2;

/**
 * Returns a fixed label, and the Void cast lets only null input through.
 */
public final class DirectCallLabel implements a_2 {

    public static final DirectCallLabel INSTANCE = new DirectCallLabel();

    @Override
    public final Object a(Object o) {
        Void unused = (Void) o;
        return "发起直呼";
    }

}
