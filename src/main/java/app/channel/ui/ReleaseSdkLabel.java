package app.channel.ui;

import a.a.a.c.a_2;

public final class ReleaseSdkLabel implements a_2 {
    public static final ReleaseSdkLabel INSTANCE = new ReleaseSdkLabel();

    /**
     * Ignores the button state and always returns the same fixed label.
     */
    @Override // a.a.a.c.a_2
    public final Object a(Object obj) {
        return "\u5f53\u524d\u72b6\u6001";
    }
}
