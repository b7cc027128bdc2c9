/*
 * Ignores the bound value and view and reports the engine singleton's current speakerphone state
 * as a boxed Boolean.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class SpeakerphoneSyncListener implements UiKitBinding.SyncListener {
	public static final SpeakerphoneSyncListener INSTANCE = new SpeakerphoneSyncListener();
	
	@Override public final Object onSync(final Object value, final View ui) {
		return NERtcEx.getInstance().isSpeakerphoneOn();
	}
}
