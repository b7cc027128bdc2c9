package app.chat.controls;

import com.netease.lava.nertc.demo.ChatActivity;

import a.a.a.c.a_2;

public final class FlashLabel implements a_2 {
    public static final FlashLabel INSTANCE = new FlashLabel();

    @Override
    public final Object a(Object value) {
        Boolean bool = (Boolean) value;
        int defaultZero = ChatActivity.DEFAULT_ZERO;
        // True gives the first label and false the second. A null state throws on unboxing.
        if (bool.booleanValue()) {
            return "闪光灯关";
        }
        return "闪光灯开";
    }
}
