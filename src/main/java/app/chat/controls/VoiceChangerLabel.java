package app.chat.controls;

import android.arch.core.util.Function;

/**
 * Always returns one label. The Boolean state does not change the text.
 */
public final class VoiceChangerLabel implements Function {
    public static final VoiceChangerLabel INSTANCE = new VoiceChangerLabel();

    @Override
    public final Object apply(Object value) {
        return "变声";
    }
}
