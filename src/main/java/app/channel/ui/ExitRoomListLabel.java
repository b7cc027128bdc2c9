/*
 * Gives a constant label string through the shared INSTANCE and never reads its argument.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class ExitRoomListLabel implements LabelProvider {
    public static final ExitRoomListLabel INSTANCE = new ExitRoomListLabel();

    @Override
    public final Object getLabel(final Object value) {
        return "\u9000\u51fa\u623f\u95f4\u5217\u8868";
    }
}
