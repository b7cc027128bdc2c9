package app.chat.controls;

import a.a.a.c.a_2;

/**
 * Returns the same accompaniment label whatever state is passed in.
 */
public final class AccompanimentLabel implements a_2 {

    public static final AccompanimentLabel INSTANCE = new AccompanimentLabel();

    @Override
    public final Object a(Object o) {
        Boolean open = (Boolean) o;
        return "伴音";
    }

}
