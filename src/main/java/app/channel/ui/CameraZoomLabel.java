/*
 * Provides a constant label for a control through the singleton INSTANCE; the value argument is
 * never read.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class CameraZoomLabel implements LabelProvider {
    public static final CameraZoomLabel INSTANCE = new CameraZoomLabel();

    @Override
    public final Object getLabel(final Object value) {
        return "\u76f8\u673a\u653e\u5927";
    }
}
