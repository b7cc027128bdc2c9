package app.channel.ui;

import a.a.a.c.a_2;

/**
 * Ignores userData and always returns the same fixed label.
 */
public final class PlaybackVolumeLabelMapper implements a_2 {
    public static final PlaybackVolumeLabelMapper INSTANCE = new PlaybackVolumeLabelMapper();

    @Override
    public Object a(Object userData) {
        return "播放音量";
    }
}
