/*
 * Returns the same fixed string as MainStreamPreviewLabel through its own INSTANCE, regardless of
 * the value given.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class MainStreamPreviewMirrorLabel implements LabelProvider {
    public static final MainStreamPreviewMirrorLabel INSTANCE = new MainStreamPreviewMirrorLabel();

    @Override
    public final Object getLabel(final Object value) {
        return "\u4e3b\u6d41\u9884\u89c8\u955c\u50cf";
    }
}
