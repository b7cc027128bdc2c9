/*
 * Shared stateless listener that flips speakerphone output.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

    public final class SpeakerphoneToggleListener implements UiKitBinding.ClickListener {
        public static final SpeakerphoneToggleListener INSTANCE = new SpeakerphoneToggleListener();

        @Override
        public Object onClicked(Object state, View sender) {
            // The button state is ignored. The new value is the inverse of what the engine
            // reports, and that value is both applied and returned.
            boolean value = !NERtcEx.getInstance().isSpeakerphoneOn();
            NERtcEx.getInstance().setSpeakerphoneOn(value);
            return Boolean.valueOf(value);
        }
    }
