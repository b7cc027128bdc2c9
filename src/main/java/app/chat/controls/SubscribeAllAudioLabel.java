/*
 * Maps the subscription state to a label: true gives unSubAllAudio, offering to unsubscribe, and
 * false gives subAllAudio.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class SubscribeAllAudioLabel implements Function {
    public static final SubscribeAllAudioLabel INSTANCE = new SubscribeAllAudioLabel();

    @Override
    public final Object apply(Object isChecked) {
        if (((Boolean) isChecked).booleanValue()) {
            return "unSubAllAudio";
        }
        return "subAllAudio";
    }
}
