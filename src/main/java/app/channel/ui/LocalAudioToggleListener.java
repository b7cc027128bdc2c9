/*
 * Turns local audio on or off by negating the bound flag and calling enableLocalAudio on the
 * fragment's channel, or on the engine singleton when the fragment has no channel, returning the
 * state the button should show.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

public final class LocalAudioToggleListener implements UiKitBinding.ClickListener {
	public final ChannelFragment fragment;
	
	public LocalAudioToggleListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final Object onClicked(final Object value, final View ui) {
		Boolean result = (Boolean) value;
		final boolean enabled = !result;
		final NERtcChannel channel = this.fragment.mRtcChannel;
		// On failure the button keeps its previous state
		if ((channel == null ? NERtcEx.getInstance().enableLocalAudio(enabled) : channel.enableLocalAudio(enabled)) != 0) {
			this.fragment.showToastL("\u5176\u4ed6\u901a\u9053\u5df2\u5f00\u542f\u97f3\u9891\uff0c\u8bf7\u5148\u5173\u95ed");
		} else {
			// Only a return code of 0 reaches here; for example, value true requests disabling and
			// the method returns false.
			result = enabled;
		}
		return result;
	}
}
