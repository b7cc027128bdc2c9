package app.channel.ui;

import a.a.a.c.a_2;

/**
 * Maps a boolean to one of two labels; null throws on unboxing.
 */
public final class SideStreamLabelMapper implements a_2 {
    public static final SideStreamLabelMapper INSTANCE = new SideStreamLabelMapper();

    @Override
    public Object a(Object userData) {
        return (boolean) userData ? "关闭辅流视频" : "开启辅流视频";
    }
}
