/*
 * Chooses between two fixed label strings by the Boolean value: the first when true and the second
 * when false. A null value throws on unboxing.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class SpeakerToggleLabel implements LabelProvider {
    public static final SpeakerToggleLabel INSTANCE = new SpeakerToggleLabel();

    @Override
    public final Object getLabel(final Object value) {
        Boolean checked = (Boolean) value;
        return checked.booleanValue() ? "\u5173\u95ed\u626c\u58f0\u5668" : "\u6253\u5f00\u626c\u58f0\u5668";
    }
}
