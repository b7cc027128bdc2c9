/*
 * Label provider that ignores its value and always returns the fixed push-stream configuration
 * text.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class PushConfigLabel implements LabelProvider {

    public static final PushConfigLabel INSTANCE = new PushConfigLabel();

    @Override
    public Object getLabel(Object value) {
        return "推流配置";
    }
}
