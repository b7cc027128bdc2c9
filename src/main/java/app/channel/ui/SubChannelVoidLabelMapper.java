package app.channel.ui;

import a.a.a.c.a_2;

/**
 * Ignores userData and always returns the same fixed label.
 */
public final class SubChannelVoidLabelMapper implements a_2 {
    public static final SubChannelVoidLabelMapper INSTANCE = new SubChannelVoidLabelMapper();

    @Override
    public Object a(Object userData) {
        return "上传日志";
    }
}
