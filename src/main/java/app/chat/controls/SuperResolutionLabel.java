package app.chat.controls;

import a.a.a.c.a_2;

/**
 * True picks the disable super-resolution label, false the enable one; null throws.
 */
public final class SuperResolutionLabel implements a_2 {

    public static final SuperResolutionLabel INSTANCE = new SuperResolutionLabel();

    @Override
    public final Object a(Object o) {
        Boolean closed = (Boolean) o;
        return (closed ? "关闭超分" : "开启超分");
    }

}
