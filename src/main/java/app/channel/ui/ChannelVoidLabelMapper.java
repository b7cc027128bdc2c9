/*
 * Returns one fixed label, the virtual-background text, for any input, so this label never changes
 * with state.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class ChannelVoidLabelMapper implements Function {
    public static final ChannelVoidLabelMapper INSTANCE = new ChannelVoidLabelMapper();

    @Override
    public Object apply(Object userData) {
        return "设置虚拟背景";
    }
}
