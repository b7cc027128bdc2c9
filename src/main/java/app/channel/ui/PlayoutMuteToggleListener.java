/*
 * Toggles muting of the playout device. Each click flips the stored boolean, applies the new value
 * to the engine and returns it so the binding keeps it.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class PlayoutMuteToggleListener implements UiKitBinding.ClickListener {
    public static final PlayoutMuteToggleListener INSTANCE = new PlayoutMuteToggleListener();

    public PlayoutMuteToggleListener() {
    }

    @Override
    public Object onClicked(Object param, View view) {
        Boolean value = (Boolean) param;
        value = Boolean.valueOf(!value.booleanValue());
        // The engine's return value is not checked, so the flag flips whatever the call returns.
        NERtcEx.getInstance().setPlayoutDeviceMute(value.booleanValue());
        return value;
    }
}
