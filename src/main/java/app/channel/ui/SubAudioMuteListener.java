/*
 * Toggles muting of the local sub-stream audio: negates the bound flag, stores it on the
 * fragment's own user record, refreshes that user's status text, then applies it to the channel or
 * engine.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

import java.util.Locale;

public final class SubAudioMuteListener implements UiKitBinding.ClickListener {
	public final ChannelFragment fragment;
	
	public SubAudioMuteListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final Object onClicked(final Object value, final View ui) {
		final boolean muted = !(Boolean) value;
		final ChannelFragment.MultiChatUser self = this.fragment.mUserSelf;
		self.isSubAudioMuted = muted;
		// The text is built after the flag is stored, so it shows the new mute value, for example
		// "subAudio: start:true mute:false"; Locale.CHINA only fixes the formatting.
		final String status = String.format(Locale.CHINA, "subAudio: start:%s mute:%s", Boolean.valueOf(self.isSubAudioStarted),
				Boolean.valueOf(this.fragment.mUserSelf.isSubAudioMuted));
		this.fragment.mUserSelf.subAudioView.setText(status);
		// Without a channel object the engine's default channel is used
		final NERtcChannel channel = this.fragment.mRtcChannel;
		if (channel == null) {
			NERtcEx.getInstance().muteLocalSubStreamAudio(muted);
		} else {
			channel.muteLocalSubStreamAudio(muted);
		}
		return muted;
	}
}
