package app.chat.controls;

import com.netease.lava.nertc.demo.ChatActivity;

import android.arch.core.util.Function;

/**
 * Takes a Void, which is always null, and always returns one label.
 */
public final class ZoomLabel implements Function {
    public static final ZoomLabel INSTANCE = new ZoomLabel();

    @Override
    public final Object apply(Object value) {
        Void voidValue = (Void) value;
        int defaultZero = ChatActivity.DEFAULT_ZERO;
        return "放大";
    }
}
