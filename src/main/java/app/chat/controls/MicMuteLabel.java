/*
 * Maps the mic state to a label: true yields unMuteMic, false yields muteMic.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class MicMuteLabel implements Function {
    public static final MicMuteLabel INSTANCE = new MicMuteLabel();

    @Override
    public final Object apply(Object isChecked) {
        if (((Boolean) isChecked).booleanValue()) {
            return "unMuteMic";
        }
        return "muteMic";
    }
}
