/*
 * Treats the Boolean as the current video mute state, passes its negation to muteLocalVideoStream
 * and returns it, so false mutes.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class LocalVideoMuteClick implements UiKitBinding.ClickListener {

    public static final LocalVideoMuteClick INSTANCE = new LocalVideoMuteClick();

    @Override
    public final Object onClicked(Object o, View view) {
        Boolean closed = (Boolean) o;
        NERtcEx.getInstance().muteLocalVideoStream(!closed);
        return !closed;
    }

}
