/*
 * Label function that ignores its input and always returns the fixed audio effect text.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class AudioEffectLabel implements Function {
    public static final AudioEffectLabel INSTANCE = new AudioEffectLabel();

    @Override
    public final Object apply(Object isChecked) {
        return "音效";
    }
}
