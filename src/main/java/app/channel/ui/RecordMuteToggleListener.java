/*
 * Shared stateless listener for the recording device mute. It inverts the incoming state, applies
 * the result through the engine, and returns it as the new state.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

    public final class RecordMuteToggleListener implements UiKitBinding.ClickListener {
        public static final RecordMuteToggleListener INSTANCE = new RecordMuteToggleListener();

        @Override
        public Object onClicked(Object state, View sender) {
            boolean value = !(Boolean) state;
            NERtcEx.getInstance().setRecordDeviceMute(value);
            return Boolean.valueOf(value);
        }
    }
