package app.channel.ui;

import a.a.a.c.a_2;

public final class CameraSelectLabel implements a_2 {
    public static final CameraSelectLabel INSTANCE = new CameraSelectLabel();

    @Override // a.a.a.c.a_2
    public final Object a(Object obj) {
        // Ignores the button state and always returns the same fixed label.
        return "\u9009\u62e9\u6444\u50cf\u5934";
    }
}
