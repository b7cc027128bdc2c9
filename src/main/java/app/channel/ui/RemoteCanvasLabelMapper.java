package app.channel.ui;

import a.a.a.c.a_2;

/**
 * Maps a Boolean to one of two labels; true yields the first.
 */
public final class RemoteCanvasLabelMapper implements a_2 {
    public static final RemoteCanvasLabelMapper INSTANCE = new RemoteCanvasLabelMapper();

    @Override
    public Object a(Object userData) {
        return (Boolean) userData ? "远端画布给本地" : "复原画布";
    }
}
