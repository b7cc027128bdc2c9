package app.channel.ui;

import a.b.i.a.h;

import android.view.View;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class VoiceBeautifierDialogOpener implements UiKitBinding.ClickListener {
	public final BaseFragment fragment;
	
	public VoiceBeautifierDialogOpener(final BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Builds a new dialog on every click and passes in the stored preset. value is returned
	 * unchanged because the choice is handled in VoiceBeautifierDialogListener.
	 */
	@Override public final Object onClicked(final Object value, final View ui) {
		final h.a_2 builder = new h.a_2(this.fragment.mActivity);
		builder.a_4.d = "\u7f8e\u58f0";
		builder.b(R.array.setting_voice_beautifier, this.fragment.voiceBeautifierPreset, new VoiceBeautifierDialogListener(this.fragment));
		builder.a().show();
		return value;
	}
}
