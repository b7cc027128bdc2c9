package app.channel.ui;

import a.a.a.c.a_2;

/**
 * Maps a Boolean to one of two labels. A null or non-Boolean userData throws when cast or unboxed.
 */
public final class AudioToggleLabelMapper implements a_2 {
    public static final AudioToggleLabelMapper INSTANCE = new AudioToggleLabelMapper();

    @Override
    public Object a(Object userData) {
        return (Boolean) userData ? "录音关" : "录音开";
    }
}
