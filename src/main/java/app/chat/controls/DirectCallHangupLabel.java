package app.chat.controls;

import com.netease.lava.nertc.demo.MultiChatActivity;

import a.a.a.c.a_2;

public final class DirectCallHangupLabel implements a_2 {
    public static final DirectCallHangupLabel INSTANCE = new DirectCallHangupLabel();

    /**
     * Returns this fixed text for any input; the input is never read.
     */
    @Override
    public final Object a(Object value) {
        int zeroCode = MultiChatActivity.ZERO_CODE;
        return "挂断直呼";
    }
}
