/*
 * Maps a Boolean to one of two fixed label strings: the first for true and the second for false. A
 * null value would throw when unboxed.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class SpeedTestToggleLabel implements LabelProvider {
    public static final SpeedTestToggleLabel INSTANCE = new SpeedTestToggleLabel();

    @Override
    public final Object getLabel(final Object value) {
        Boolean checked = (Boolean) value;
        return checked.booleanValue() ? "\u505c\u6b62\u6d4b\u901f" : "\u5f00\u59cb\u6d4b\u901f";
    }
}
