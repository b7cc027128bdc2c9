/*
 * Maps the Boolean mute state to a label: true gives unMuteAudio, false gives muteAudio.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class MuteAudioLabelMapper implements Function {
    public static final MuteAudioLabelMapper INSTANCE = new MuteAudioLabelMapper();

    @Override
    public Object apply(Object userData) {
        return (Boolean) userData ? "unMuteAudio" : "muteAudio";
    }
}
