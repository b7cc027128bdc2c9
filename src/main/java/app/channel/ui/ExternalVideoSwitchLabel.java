/*
 * Maps a Boolean value to one of two fixed label strings: the first for true and the second for
 * false. A null value throws on unboxing.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class ExternalVideoSwitchLabel implements LabelProvider {
    public static final ExternalVideoSwitchLabel INSTANCE = new ExternalVideoSwitchLabel();

    @Override
    public final Object getLabel(final Object value) {
        Boolean checked = (Boolean) value;
        return checked.booleanValue() ? "\u5916\u90e8\u89c6\u9891\u5173" : "\u5916\u90e8\u89c6\u9891\u5f00";
    }
}
