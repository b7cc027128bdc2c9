/*
 * Supplies one fixed label string through the shared INSTANCE and ignores the value it is given.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class AudioSubscribeLabel implements LabelProvider {
    public static final AudioSubscribeLabel INSTANCE = new AudioSubscribeLabel();

    @Override
    public final Object getLabel(final Object value) {
        return "\u5141\u8bb8\u8ba2\u9605\u97f3\u9891";
    }
}
