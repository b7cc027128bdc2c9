/*
 * Maps the recording state to a caption: true gives the stop text, and false the start text.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class RecordToggleLabel implements Function {

    public static final RecordToggleLabel INSTANCE = new RecordToggleLabel();

    @Override
    public final Object apply(Object o) {
        // Unboxing to a primitive throws NullPointerException on a null input.
        boolean recordOn = (Boolean) o;
        return (recordOn ? "录音关" : "录音开");
    }

}
