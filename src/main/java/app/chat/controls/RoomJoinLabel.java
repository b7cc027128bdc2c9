/*
 * Maps the joined state to a caption: true gives the leave-room text, and false the join-room
 * text.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class RoomJoinLabel implements Function {

    public static final RoomJoinLabel INSTANCE = new RoomJoinLabel();

    @Override
    public final Object apply(Object o) {
        Boolean roomJoined = (Boolean) o;
        return (roomJoined ? "离开房间" : "加入房间");
    }

}
