/*
 * Maps the mute state to a caption: true gives unMuteSpeaker, and false gives muteSpeaker.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class SpeakerMuteLabel implements Function {

    public static final SpeakerMuteLabel INSTANCE = new SpeakerMuteLabel();

    @Override
    public final Object apply(Object o) {
        Boolean muted = (Boolean) o;
        return (muted ? "unMuteSpeaker" : "muteSpeaker");
    }

}
