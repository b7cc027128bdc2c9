/*
 * Chooses the video button text from its Boolean state: true gives the first fixed label and false
 * the second, and null throws NullPointerException.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class VideoLabel implements Function {
    public static final VideoLabel INSTANCE = new VideoLabel();

    @Override
    public final Object apply(Object value) {
        Boolean videoOn = (Boolean) value;
        if (videoOn.booleanValue()) {
            return "关闭视频";
        }
        return "打开视频";
    }
}
