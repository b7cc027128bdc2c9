/*
 * Treats the Boolean as the current playout mute state, passes its negation to
 * setPlayoutDeviceMute and returns it, so false mutes.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class PlayoutDeviceMuteClick implements UiKitBinding.ClickListener {

    public static final PlayoutDeviceMuteClick INSTANCE = new PlayoutDeviceMuteClick();

    @Override
    public final Object onClicked(Object o, View view) {
        // mute + unMute
        Boolean closed = (Boolean) o;
        NERtcEx.getInstance().setPlayoutDeviceMute(!closed);
        return !closed;
    }

}
