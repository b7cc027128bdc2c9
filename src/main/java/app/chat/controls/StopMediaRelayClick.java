/*
 * Stops the channel media relay on click, discards the SDK return code without any message, and
 * returns the input value unchanged.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class StopMediaRelayClick implements UiKitBinding.ClickListener {
    public static final StopMediaRelayClick INSTANCE = new StopMediaRelayClick();

    @Override
    public final Object onClicked(Object value, View view) {
        NERtcEx.getInstance().stopChannelMediaRelay();
        return value;
    }
}
