package app.channel.ui;

import a.a.a.c.a_2;

/**
 * Maps a Boolean to one of two labels; true yields the first.
 */
public final class QosLabelMapper implements a_2 {
    public static final QosLabelMapper INSTANCE = new QosLabelMapper();

    @Override
    public Object a(Object userData) {
        return (Boolean)userData ? "取消QOS回调" : "设置QOS回调";
    }
}
