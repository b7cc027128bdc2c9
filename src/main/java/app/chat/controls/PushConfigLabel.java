package app.chat.controls;

import com.netease.lava.nertc.demo.MultiChatActivity;

import a.a.a.c.a_2;

/**
 * Returns the same label whatever Boolean arrives. It holds no state, so one shared instance
 * suffices.
 */
public final class PushConfigLabel implements a_2 {
    public static final PushConfigLabel INSTANCE = new PushConfigLabel();

    @Override
    public final Object a(Object obj) {
        Boolean bool = (Boolean) obj;
        int zeroCode = MultiChatActivity.ZERO_CODE;
        return "推流配置";
    }
}
