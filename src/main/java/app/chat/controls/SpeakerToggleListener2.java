/*
 * Flips the speakerphone by reading the current state from NERtcEx, applying the inverse, and
 * returning that inverse as the button's new state.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class SpeakerToggleListener2 implements UiKitBinding.ClickListener {
    public static final SpeakerToggleListener2 INSTANCE = new SpeakerToggleListener2();

    @Override // com.netease.lava.nertc.demo.support.UiKitBinding.ClickListener
    public final Object onClicked(Object value, View view) {
        // The incoming value is ignored, so the toggle always starts from the engine's own state.
        boolean isSpeakerOn = !NERtcEx.getInstance().isSpeakerphoneOn();
        NERtcEx.getInstance().setSpeakerphoneOn(isSpeakerOn);
        return Boolean.valueOf(isSpeakerOn);
    }
}
