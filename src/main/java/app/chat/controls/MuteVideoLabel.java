/*
 * Returns the text of the action the button would perform next: unMuteVideo when the muted flag is
 * true, muteVideo when it is false.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class MuteVideoLabel implements Function {
    public static final MuteVideoLabel INSTANCE = new MuteVideoLabel();

    @Override
    public final Object apply(Object value) {
        Boolean muted = (Boolean) value;
        if (muted.booleanValue()) {
            return "unMuteVideo";
        }
        return "muteVideo";
    }
}
