/*
 * Label function that ignores its input and always returns the same fixed room-list text.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class LeaveRoomLabel implements Function {
    public static final LeaveRoomLabel INSTANCE = new LeaveRoomLabel();

    @Override
    public final Object apply(Object value) {
        return "退出房间列表";
    }
}
