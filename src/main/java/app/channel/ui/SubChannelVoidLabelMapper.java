/*
 * Returns one constant label, the upload-log text, for any input, so this label never reflects
 * state.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class SubChannelVoidLabelMapper implements Function {
    public static final SubChannelVoidLabelMapper INSTANCE = new SubChannelVoidLabelMapper();

    @Override
    public Object apply(Object userData) {
        return "上传日志";
    }
}
