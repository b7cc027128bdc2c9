/*
 * Maps the Boolean ear-monitor state to a label: true gives the ear-monitor-off text, false the
 * ear-monitor-on text.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class SubChannelToggleLabelMapper implements Function {
    public static final SubChannelToggleLabelMapper INSTANCE = new SubChannelToggleLabelMapper();

    @Override
    public Object apply(Object userData) {
        return (Boolean) userData ? "耳返关" : "耳返开";
    }
}
