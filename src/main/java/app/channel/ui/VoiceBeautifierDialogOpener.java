/*
 * Opens a single-choice dialog over the fragment's activity that lists the voice beautifier
 * presets from a string array resource, with the fragment's stored preset checked.
 */
package app.channel.ui;

import android.support.v7.app.AlertDialog;

import android.view.View;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class VoiceBeautifierDialogOpener implements UiKitBinding.ClickListener {
	public final BaseFragment fragment;
	
	public VoiceBeautifierDialogOpener(final BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final Object onClicked(final Object value, final View ui) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.mActivity);
		builder.setTitle("\u7f8e\u58f0");
		builder.setSingleChoiceItems(R.array.setting_voice_beautifier, this.fragment.voiceBeautifierPreset, new VoiceBeautifierDialogListener(this.fragment));
		builder.create().show();
		// The bound value is returned unchanged; the chosen preset is stored and applied later by
		// VoiceBeautifierDialogListener.
		return value;
	}
}
