/*
 * Label function returning the fixed voice and tone text, ignoring the checked value passed in.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class VoiceBeautifierLabel implements Function {
    public static final VoiceBeautifierLabel INSTANCE = new VoiceBeautifierLabel();

    @Override
    public final Object apply(Object isChecked) {
        return "语音语调";
    }
}
