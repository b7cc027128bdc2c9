/*
 * Maps a PCM voice-change mode number to its label.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class PcmModeLabel implements Function {
    public static final PcmModeLabel INSTANCE = new PcmModeLabel();

    public PcmModeLabel() {
    }

    @Override
    public Object apply(Object param) {
        Integer value = (Integer) param;
        int mode = value.intValue();
        if (mode == 1) {
            return "PCM 采集变声";
        }
        if (mode == 2) {
            return "PCM 播放变声";
        }
        // Mode 1 gives the capture label, 2 the playout label and 3 the capture-and-playout label.
        // Any other number, such as 0, falls through to the off label.
        if (mode != 3) {
            return "PCM 变声关";
        }
        return "PCM 采播变声";
    }
}
