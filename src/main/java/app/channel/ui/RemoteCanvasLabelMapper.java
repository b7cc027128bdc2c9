/*
 * Maps the Boolean canvas state to a label: true gives the remote-canvas-to-local text, false the
 * restore-canvas text.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class RemoteCanvasLabelMapper implements Function {
    public static final RemoteCanvasLabelMapper INSTANCE = new RemoteCanvasLabelMapper();

    @Override
    public Object apply(Object userData) {
        return (Boolean) userData ? "远端画布给本地" : "复原画布";
    }
}
