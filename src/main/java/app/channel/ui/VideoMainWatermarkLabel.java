/*
 * Supplies a fixed label string through the shared INSTANCE, ignoring whatever value is passed.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class VideoMainWatermarkLabel implements LabelProvider {
    public static final VideoMainWatermarkLabel INSTANCE = new VideoMainWatermarkLabel();

    @Override
    public final Object getLabel(final Object value) {
        return "\u89c6\u9891\u4e3b\u6d41\u6c34\u5370";
    }
}
