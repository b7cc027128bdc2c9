package app.chat.controls;

import a.a.a.c.a_2;

/**
 * When already joined it shows the leave label, otherwise the join label; null throws.
 */
public final class RoomJoinLabel implements a_2 {

    public static final RoomJoinLabel INSTANCE = new RoomJoinLabel();

    @Override
    public final Object a(Object o) {
        Boolean roomJoined = (Boolean) o;
        return (roomJoined ? "离开房间" : "加入房间");
    }

}
