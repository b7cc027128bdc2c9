/*
 * Returns one constant label, the playback-volume text, for any input, so this label never depends
 * on state.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class PlaybackVolumeLabelMapper implements Function {
    public static final PlaybackVolumeLabelMapper INSTANCE = new PlaybackVolumeLabelMapper();

    @Override
    public Object apply(Object userData) {
        return "播放音量";
    }
}
