/*
 * Returns one fixed label string through INSTANCE, whatever value is passed in.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class DirectCallLabel implements LabelProvider {
    public static final DirectCallLabel INSTANCE = new DirectCallLabel();

    @Override
    public final Object getLabel(final Object value) {
        return "\u53d1\u8d77\u76f4\u547c";
    }
}
