/*
 * Label function returning the fixed upload log text, whatever value is passed in.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class UploadLogLabel implements Function {
    public static final UploadLogLabel INSTANCE = new UploadLogLabel();

    @Override
    public final Object apply(Object value) {
        return "上传日志";
    }
}
