package app.chat.controls;

import a.a.a.c.a_2;

/**
 * True, meaning muted, shows unMuteSpeaker and false shows muteSpeaker; null throws on unboxing.
 */
public final class SpeakerMuteLabel implements a_2 {

    public static final SpeakerMuteLabel INSTANCE = new SpeakerMuteLabel();

    @Override
    public final Object a(Object o) {
        Boolean muted = (Boolean) o;
        return (muted ? "unMuteSpeaker" : "muteSpeaker");
    }

}
