package app.chat.controls;

import com.netease.lava.nertc.demo.MultiChatActivity;

import a.a.a.c.a_2;

/**
 * The Void input is always null, and the returned label never varies.
 */
public final class LeaveRoomLabel implements a_2 {
    public static final LeaveRoomLabel INSTANCE = new LeaveRoomLabel();

    @Override
    public final Object a(Object obj) {
        Void voidValue = (Void) obj;
        int zeroCode = MultiChatActivity.ZERO_CODE;
        return "退出房间列表";
    }
}
