package app.chat.controls;

import a.a.a.c.a_2;

/**
 * True, meaning volume reporting is on, picks the turn-off label; null throws.
 */
public final class VolumeMonitorLabel implements a_2 {

    public static final VolumeMonitorLabel INSTANCE = new VolumeMonitorLabel();

    @Override
    public final Object a(Object o) {
        Boolean volumeOn = (Boolean) o;
        return (volumeOn ? "关闭实时音量" : "开启实时音量");
    }

}
