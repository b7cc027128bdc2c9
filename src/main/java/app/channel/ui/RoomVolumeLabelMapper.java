/*
 * Returns one constant label, the room-volume text, for any input, so this label ignores state.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class RoomVolumeLabelMapper implements Function {
    public static final RoomVolumeLabelMapper INSTANCE = new RoomVolumeLabelMapper();

    @Override
    public Object apply(Object userData) {
        return "房间音量";
    }
}
