/*
 * Toggles video correction: negates the bound flag, clears the correction config when turning it
 * off, enables or disables correction on the engine, and resets the own user's correction region,
 * showing it only when enabled.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class VideoCorrectionListener implements UiKitBinding.ClickListener {
	public final ChannelFragment fragment;
	
	public VideoCorrectionListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final Object onClicked(final Object value, final View ui) {
		final boolean enabled = !(Boolean) value;
		if (!enabled) {
			NERtcEx.getInstance().setVideoCorrectionConfig(null);
		}
		NERtcEx.getInstance().enableVideoCorrection(enabled);
		// The region is reset whether correction is being turned on or off.
		this.fragment.mUserSelf.videoCorrectionRegion.reset();
		this.fragment.mUserSelf.videoCorrectionRegion.setVisibility(enabled ? View.VISIBLE : View.GONE);
		return enabled;
	}
}
