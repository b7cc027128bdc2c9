/*
 * Maps the Boolean publish state to a label: true gives the stop-publishing text, false the
 * publish-audio text.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class ChannelToggleLabelMapper implements Function {
    public static final ChannelToggleLabelMapper INSTANCE = new ChannelToggleLabelMapper();

    @Override
    public Object apply(Object userData) {
        return (Boolean) userData ? "停止发布" : "发布音频";
    }
}
