package app.channel.ui;

import a.a.a.c.a_2;

public final class ReleaseSdkLabelProvider implements a_2 {
    public static final ReleaseSdkLabelProvider INSTANCE = new ReleaseSdkLabelProvider();

    @Override // a.a.a.c.a_2
    public final Object a(Object obj) {
        // Ignores the button state and always returns the same fixed label.
        return "\u76f4\u63a5\u91ca\u653eSDK";
    }
}
