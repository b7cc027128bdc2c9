/*
 * Maps a Boolean toggle state to a button label: true gives the recording-off text, false the
 * recording-on text.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class AudioToggleLabelMapper implements Function {
    public static final AudioToggleLabelMapper INSTANCE = new AudioToggleLabelMapper();

    @Override
    public Object apply(Object userData) {
        return (Boolean) userData ? "录音关" : "录音开";
    }
}
