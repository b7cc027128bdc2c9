/*
 * Chooses between two fixed label strings by the Boolean value passed in: the first when true and
 * the second when false. A null value would throw when unboxed.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class ExternalSubVideoSwitchLabel implements LabelProvider {
    public static final ExternalSubVideoSwitchLabel INSTANCE = new ExternalSubVideoSwitchLabel();

    @Override
    public final Object getLabel(final Object value) {
        Boolean checked = (Boolean) value;
        return checked.booleanValue() ? "\u5916\u90e8\u8f85\u6d41\u89c6\u9891\u5173"
                : "\u5916\u90e8\u8f85\u6d41\u89c6\u9891\u5f00";
    }
}
