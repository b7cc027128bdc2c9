/*
 * Supplies a fixed label for the clear-video-correction button, whatever value is passed in.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class ClearCorrectionLabel implements Function {
    public static final ClearCorrectionLabel INSTANCE = new ClearCorrectionLabel();

    public ClearCorrectionLabel() {
    }

    @Override
    public Object apply(Object param) {
        return "清除矫正效果";
    }
}
