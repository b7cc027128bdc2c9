/*
 * Always labels its control with the plain text DirectRelease, whatever value is passed.
 */
package app.channel.ui;

import app.chat.controls.LabelProvider;

public final class DirectReleaseLabel implements LabelProvider {
    public static final DirectReleaseLabel INSTANCE = new DirectReleaseLabel();

    @Override
    public final Object getLabel(final Object value) {
        return "DirectRelease";
    }
}
