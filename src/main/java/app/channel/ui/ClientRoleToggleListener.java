/*
 * Flips the client role on click: a current value of false selects role 1 and true selects role 0,
 * applied to the fragment's channel or, when there is none, to the engine singleton. The
 * fragment's audience flag and the returned value both become true exactly when role 1 was chosen,
 * so a null value fails on unboxing before anything changes.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

public final class ClientRoleToggleListener implements UiKitBinding.ClickListener {
	public final ChannelFragment fragment;
	
	public ClientRoleToggleListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final Object onClicked(final Object value, final View ui) {
		// Role 1 is the audience role, 0 the broadcaster role
		final int role = !(Boolean) value ? 1 : 0;
		final NERtcChannel channel = this.fragment.mRtcChannel;
		if (channel == null) {
			NERtcEx.getInstance().setClientRole(role);
		} else {
			channel.setClientRole(role);
		}
		this.fragment.mIsAudience = role != 0;
		return role != 0;
	}
}
