/*
 * Reports the isAudioStarted flag of the fragment's own user record, ignoring the value and view
 * it receives.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class SubAudioSyncListener implements UiKitBinding.SyncListener {
	public final ChannelFragment fragment;
	
	public SubAudioSyncListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final Object onSync(final Object value, final View ui) {
		return this.fragment.mUserSelf.isAudioStarted;
	}
}
