/*
 * Supplies a fixed label for the voice pitch control; the input value is ignored.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class VoiceToneLabel implements Function {
    public static final VoiceToneLabel INSTANCE = new VoiceToneLabel();

    public VoiceToneLabel() {
    }

    @Override
    public Object apply(Object param) {
        return "语音语调";
    }
}
