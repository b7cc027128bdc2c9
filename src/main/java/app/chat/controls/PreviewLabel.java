/*
 * Chooses the preview button text from its Boolean state: true gives the first fixed label and
 * false the second, and null throws NullPointerException.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class PreviewLabel implements Function {
    public static final PreviewLabel INSTANCE = new PreviewLabel();

    @Override
    public final Object apply(Object value) {
        Boolean previewOn = (Boolean) value;
        if (previewOn.booleanValue()) {
            return "关闭预览";
        }
        return "开启预览";
    }
}
