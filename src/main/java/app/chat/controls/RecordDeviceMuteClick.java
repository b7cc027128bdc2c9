/*
 * Treats the Boolean as the current record-device mute state, passes its negation to
 * setRecordDeviceMute and returns it, so false mutes.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class RecordDeviceMuteClick implements UiKitBinding.ClickListener {

    public static final RecordDeviceMuteClick INSTANCE = new RecordDeviceMuteClick();

    @Override
    public final Object onClicked(Object o, View view) {
        // mute/unMute
        Boolean mute = (Boolean) o;
        NERtcEx.getInstance().setRecordDeviceMute(!mute);
        return !mute;
    }

}
