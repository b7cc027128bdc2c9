/*
 * Label function that ignores the checked flag and returns the fixed user list text.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class UserListLabel implements Function {
    public static final UserListLabel INSTANCE = new UserListLabel();

    @Override
    public final Object apply(Object isChecked) {
        return "用户列表";
    }
}
