package app.chat.controls;

import com.netease.lava.nertc.demo.MultiChatActivity;

import android.arch.core.util.Function;

public final class UserListLabel implements Function {
    public static final UserListLabel INSTANCE = new UserListLabel();

    /**
     * Returns the same fixed text for any input, including null.
     */
    @Override
    public final Object apply(Object isChecked) {
        int zeroCode = MultiChatActivity.ZERO_CODE;
        return "用户列表";
    }
}
