/*
 * Label function returning the fixed room switch text, ignoring the checked state passed in.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class RoomSwitchLabel implements Function {
    public static final RoomSwitchLabel INSTANCE = new RoomSwitchLabel();

    @Override
    public final Object apply(Object isChecked) {
        return "房间切换";
    }
}
