package app.chat.controls;

import com.netease.lava.nertc.demo.MultiChatActivity;

import a.a.a.c.a_2;

public final class UserListLabel implements a_2 {
    public static final UserListLabel INSTANCE = new UserListLabel();

    /**
     * Returns the same fixed text for any input, including null.
     */
    @Override
    public final Object a(Object isChecked) {
        int zeroCode = MultiChatActivity.ZERO_CODE;
        return "用户列表";
    }
}
