/*
 * Returns one constant label string through INSTANCE and never reads the value argument.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class RoomListSettingLabel implements LabelProvider {
    public static final RoomListSettingLabel INSTANCE = new RoomListSettingLabel();

    @Override
    public final Object getLabel(final Object value) {
        return "\u8bbe\u5b9a\u623f\u95f4\u5217\u8868";
    }
}
