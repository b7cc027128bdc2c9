package app.channel.ui;

import a.a.a.c.a_2;

/**
 * Maps a Boolean to one of two labels; true yields the first.
 */
public final class ChannelToggleLabelMapper implements a_2 {
    public static final ChannelToggleLabelMapper INSTANCE = new ChannelToggleLabelMapper();

    @Override
    public Object a(Object userData) {
        return (Boolean) userData ? "停止发布" : "发布音频";
    }
}
