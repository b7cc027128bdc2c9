package app.channel.ui;

import a.a.a.c.a_2;

/**
 * Maps a Boolean to one of two labels: true gives "unMuteAudio" and false gives "muteAudio".
 */
public final class MuteAudioLabelMapper implements a_2 {
    public static final MuteAudioLabelMapper INSTANCE = new MuteAudioLabelMapper();

    @Override
    public Object a(Object userData) {
        return (Boolean) userData ? "unMuteAudio" : "muteAudio";
    }
}
