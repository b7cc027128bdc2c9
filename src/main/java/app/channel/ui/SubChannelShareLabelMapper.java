package app.channel.ui;

import a.a.a.c.a_2;

/**
 * Maps a Boolean to one of two labels; true yields the first.
 */
public final class SubChannelShareLabelMapper implements a_2 {
    public static final SubChannelShareLabelMapper INSTANCE = new SubChannelShareLabelMapper();

    @Override
    public Object a(Object userData) {
        return (Boolean) userData ? "音频共享关" : "音频共享开";
    }
}
