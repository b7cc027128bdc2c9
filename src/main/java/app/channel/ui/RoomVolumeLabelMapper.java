package app.channel.ui;

import a.a.a.c.a_2;

/**
 * Ignores userData and always returns the same fixed label.
 */
public final class RoomVolumeLabelMapper implements a_2 {
    public static final RoomVolumeLabelMapper INSTANCE = new RoomVolumeLabelMapper();

    @Override
    public Object a(Object userData) {
        return "房间音量";
    }
}
