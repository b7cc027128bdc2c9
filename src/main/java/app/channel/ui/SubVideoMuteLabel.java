/*
 * Maps a boolean to the label of the sub-stream video mute button: true shows unMuteSubVideo and
 * false shows muteSubVideo.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class SubVideoMuteLabel implements Function {
    public static final SubVideoMuteLabel INSTANCE = new SubVideoMuteLabel();

    public SubVideoMuteLabel() {
    }

    @Override
    public Object apply(Object param) {
        Boolean value = (Boolean) param;
        return value.booleanValue() ? "unMuteSubVideo" : "muteSubVideo";
    }
}
