/*
 * Stateless label provider: true yields the text for turning KTV mode off, false the text for
 * turning it on.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class KtvModeLabel implements LabelProvider {

    public static final KtvModeLabel INSTANCE = new KtvModeLabel();

    @Override
    public Object getLabel(Object value) {
        Boolean enabled = (Boolean) value;
        // A null value throws on unboxing.
        return enabled ? "关ktv模式" : "开ktv模式";
    }
}
