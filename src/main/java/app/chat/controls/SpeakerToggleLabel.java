/*
 * Maps the speaker state to a caption: true gives the turn-off-speaker text, and false the turn-on
 * one.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class SpeakerToggleLabel implements Function {

    public static final SpeakerToggleLabel INSTANCE = new SpeakerToggleLabel();

    @Override
    public final Object apply(Object o) {
        Boolean speakerOn = (Boolean) o;
        return (speakerOn ? "关闭扬声器" : "打开扬声器");
    }

}
