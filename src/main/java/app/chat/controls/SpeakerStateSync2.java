/*
 * Sync callback that ignores both arguments and reports the engine's current speakerphone state,
 * so the bound button reflects NERtcEx rather than a stored value.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class SpeakerStateSync2 implements UiKitBinding.SyncListener {
    public static final SpeakerStateSync2 INSTANCE = new SpeakerStateSync2();

    @Override // com.netease.lava.nertc.demo.support.UiKitBinding.SyncListener
    public final Object onSync(Object value, View view) {
        return Boolean.valueOf(NERtcEx.getInstance().isSpeakerphoneOn());
    }
}
