package app.chat.controls;

import com.netease.lava.nertc.demo.ChatActivity;

import a.a.a.c.a_2;

public final class SubscribeVideoLabel implements a_2 {
    public static final SubscribeVideoLabel INSTANCE = new SubscribeVideoLabel();

    /**
     * Input must be a non-null Boolean. True yields the unsubscribe text and false the subscribe
     * text.
     */
    @Override
    public final Object a(Object isChecked) {
        int defaultZero = ChatActivity.DEFAULT_ZERO;
        if (((Boolean) isChecked).booleanValue()) {
            return "取消订阅视频";
        }
        return "订阅视频";
    }
}
