package app.channel.ui;

import a.a.a.c.a_2;

/**
 * Ignores userData and always returns the same fixed label.
 */
public final class ChannelVoidLabelMapper implements a_2 {
    public static final ChannelVoidLabelMapper INSTANCE = new ChannelVoidLabelMapper();

    @Override
    public Object a(Object userData) {
        return "设置虚拟背景";
    }
}
