/*
 * Selects one of two fixed label strings from a Boolean: the first when true and the second when
 * false. A null value fails when unboxed.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class LocalCanvasToRemoteLabel implements LabelProvider {
    public static final LocalCanvasToRemoteLabel INSTANCE = new LocalCanvasToRemoteLabel();

    @Override
    public final Object getLabel(final Object value) {
        Boolean checked = (Boolean) value;
        return checked.booleanValue() ? "\u672c\u5730\u753b\u5e03\u7ed9\u8fdc\u7aef" : "\u590d\u539f\u753b\u5e03";
    }
}
