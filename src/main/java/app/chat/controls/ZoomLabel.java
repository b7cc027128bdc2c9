package app.chat.controls;

import com.netease.lava.nertc.demo.ChatActivity;

import a.a.a.c.a_2;

/**
 * Takes a Void, which is always null, and always returns one label.
 */
public final class ZoomLabel implements a_2 {
    public static final ZoomLabel INSTANCE = new ZoomLabel();

    @Override
    public final Object a(Object value) {
        Void voidValue = (Void) value;
        int defaultZero = ChatActivity.DEFAULT_ZERO;
        return "放大";
    }
}
