/*
 * Maps the audio mute state to a label: true yields unMuteAudio, false yields muteAudio.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class MuteAudioLabel implements Function {
    public static final MuteAudioLabel INSTANCE = new MuteAudioLabel();

    @Override
    public final Object apply(Object isChecked) {
        if (((Boolean) isChecked).booleanValue()) {
            return "unMuteAudio";
        }
        return "muteAudio";
    }
}
