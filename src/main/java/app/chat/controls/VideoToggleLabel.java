/*
 * Maps the video flag to a label: true gives the turn-off video text, false the turn-on video
 * text.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class VideoToggleLabel implements Function {
    public static final VideoToggleLabel INSTANCE = new VideoToggleLabel();

    @Override
    public final Object apply(Object isEnabled) {
        if (((Boolean) isEnabled).booleanValue()) {
            return "关闭视频";
        }
        return "打开视频";
    }
}
