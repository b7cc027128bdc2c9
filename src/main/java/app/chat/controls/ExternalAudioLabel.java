/*
 * Maps a Boolean to a caption: true gives the close-external-audio text, and false gives the open
 * one.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class ExternalAudioLabel implements Function {

    public static final ExternalAudioLabel INSTANCE = new ExternalAudioLabel();

    @Override
    public final Object apply(Object o) {
        Boolean open = (Boolean) o;
        return (open ? "外部音频关" : "外部音频开");
    }

}
