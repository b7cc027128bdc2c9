/*
 * Maps the super-resolution state to a caption: true gives the disable text, and false the enable
 * text.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class SuperResolutionLabel implements Function {

    public static final SuperResolutionLabel INSTANCE = new SuperResolutionLabel();

    @Override
    public final Object apply(Object o) {
        Boolean enabled = (Boolean) o;
        return (enabled ? "关闭超分" : "开启超分");
    }

}
