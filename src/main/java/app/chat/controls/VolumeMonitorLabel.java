/*
 * Maps the volume-monitor state to a caption: true gives the turn-off-real-time-volume text, and
 * false the turn-on one.
 */
package app.chat.controls;

import android.arch.core.util.Function;

public final class VolumeMonitorLabel implements Function {

    public static final VolumeMonitorLabel INSTANCE = new VolumeMonitorLabel();

    @Override
    public final Object apply(Object o) {
        Boolean volumeOn = (Boolean) o;
        return (volumeOn ? "关闭实时音量" : "开启实时音量");
    }

}
