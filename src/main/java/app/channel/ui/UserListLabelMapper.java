/*
 * Returns one constant label, the user-list text, for any input value.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class UserListLabelMapper implements Function {
    public static final UserListLabelMapper INSTANCE = new UserListLabelMapper();

    @Override
    public Object apply(Object userData) {
        return "用户列表";
    }
}
