package app.channel.ui;

import a.a.a.c.a_2;

/**
 * Ignores userData and always returns the same fixed label.
 */
public final class UserListLabelMapper implements a_2 {
    public static final UserListLabelMapper INSTANCE = new UserListLabelMapper();

    @Override
    public Object a(Object userData) {
        return "用户列表";
    }
}
