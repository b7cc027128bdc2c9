/*
 * Maps the Boolean audio-sharing state to a label: true gives the sharing-off text, false the
 * sharing-on text.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class SubChannelShareLabelMapper implements Function {
    public static final SubChannelShareLabelMapper INSTANCE = new SubChannelShareLabelMapper();

    @Override
    public Object apply(Object userData) {
        return (Boolean) userData ? "音频共享关" : "音频共享开";
    }
}
