/*
 * Treats the Boolean as the current mute state, passes its negation to muteLocalAudioStream and
 * returns it, so false mutes.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class LocalAudioMuteClick implements UiKitBinding.ClickListener {

    public static final LocalAudioMuteClick INSTANCE = new LocalAudioMuteClick();

    @Override
    public final Object onClicked(Object o, View view) {
        Boolean closed = (Boolean) o;
        NERtcEx.getInstance().muteLocalAudioStream(!closed);
        return !closed;
    }

}
