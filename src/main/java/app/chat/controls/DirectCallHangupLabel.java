package app.chat.controls;

import com.netease.lava.nertc.demo.MultiChatActivity;

import android.arch.core.util.Function;

public final class DirectCallHangupLabel implements Function {
    public static final DirectCallHangupLabel INSTANCE = new DirectCallHangupLabel();

    /**
     * Returns this fixed text for any input; the input is never read.
     */
    @Override
    public final Object apply(Object value) {
        int zeroCode = MultiChatActivity.ZERO_CODE;
        return "挂断直呼";
    }
}
