package app.chat.controls;

import a.a.a.c.a_2;

/**
 * True picks the close-speaker label, false the open one; null throws on unboxing.
 */
public final class SpeakerToggleLabel implements a_2 {

    public static final SpeakerToggleLabel INSTANCE = new SpeakerToggleLabel();

    @Override
    public final Object a(Object o) {
        Boolean closed = (Boolean) o;
        return (closed ? "关闭扬声器" : "打开扬声器");
    }

}
