/*
 * Maps a voice-changer mode number to a fixed status label: 1, 2 and 3 each get their own text,
 * and any other value, such as 0 or a negative number, falls back to the default text.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class AudioModeLabel implements Function {
    public static final AudioModeLabel INSTANCE = new AudioModeLabel();

    @Override
    public final Object apply(Object value) {
        // A null value throws NullPointerException when intValue is called.
        Integer mode = (Integer) value;
        switch (mode.intValue()) {
            case 1:
                return "NOW:采集变声";
            case 2:
                return "NOW:播放变声";
            case 3:
                return "NOW:采播变声";
            default:
                return "NOW:变声关";
        }
    }
}
