package app.chat.controls;

import a.a.a.c.a_2;

/**
 * True, meaning open, shows the external-audio-off label; false shows the on label.
 */
public final class ExternalAudioLabel implements a_2 {

    public static final ExternalAudioLabel INSTANCE = new ExternalAudioLabel();

    @Override
    public final Object a(Object o) {
        Boolean open = (Boolean) o;
        return (open ? "外部音频关" : "外部音频开");
    }

}
