/*
 * Label function that ignores its input and always returns the fixed playback-volume caption.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class PlaybackVolumeLabel implements Function {

    public static final PlaybackVolumeLabel INSTANCE = new PlaybackVolumeLabel();

    @Override
    public final Object apply(Object o) {
        return "播放音量";
    }

}
