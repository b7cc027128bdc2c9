/*
 * Switches between cameras on click through the fragment's channel, or the engine singleton when
 * there is no channel, and returns the negated flag only when the switch succeeds.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

public final class SwitchCameraListener implements UiKitBinding.ClickListener {
	public final ChannelFragment fragment;
	
	public SwitchCameraListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final Object onClicked(final Object value, final View ui) {
		Boolean result = (Boolean) value;
		final boolean switched = !result;
		final NERtcChannel channel = this.fragment.mRtcChannel;
		// On failure the button keeps its previous state
		if ((channel == null ? NERtcEx.getInstance().switchCamera() : channel.switchCamera()) != 0) {
			this.fragment.showToast("\u5207\u6362\u6444\u50cf\u5934\u5931\u8d25\uff0c\u5f53\u524d\u901a\u9053\u6ca1\u6709\u5f00\u542f\u89c6\u9891");
		} else {
			// Only a return code of 0 reaches here; XOR with true flips the fragment's camera
			// flag, so false becomes true and true becomes false.
			this.fragment.mSwitchCamera ^= true;
			result = switched;
		}
		return result;
	}
}
