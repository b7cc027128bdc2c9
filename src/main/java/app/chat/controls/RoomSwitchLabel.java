package app.chat.controls;

import com.netease.lava.nertc.demo.MultiChatActivity;

import android.arch.core.util.Function;

public final class RoomSwitchLabel implements Function {
    public static final RoomSwitchLabel INSTANCE = new RoomSwitchLabel();

    /**
     * Returns the same fixed text for any input, including null.
     */
    @Override
    public final Object apply(Object isChecked) {
        int zeroCode = MultiChatActivity.ZERO_CODE;
        return "房间切换";
    }
}
