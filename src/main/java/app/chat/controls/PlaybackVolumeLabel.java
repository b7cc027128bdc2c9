package app.chat.controls;

import a.a.a.c.a_2;

/**
 * Returns the same playback-volume label whatever state is passed in.
 */
public final class PlaybackVolumeLabel implements a_2 {

    public static final PlaybackVolumeLabel INSTANCE = new PlaybackVolumeLabel();

    @Override
    public final Object a(Object o) {
        Boolean voiceOn = (Boolean) o;
        return "播放音量";
    }

}
