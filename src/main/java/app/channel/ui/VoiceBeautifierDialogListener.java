/*
 * Handles a choice in the voice beautifier dialog: stores the index on the fragment so the next
 * dialog opens with it checked, applies it to the engine, then closes the dialog.
 */
package app.channel.ui;

import android.content.DialogInterface;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class VoiceBeautifierDialogListener implements DialogInterface.OnClickListener {
	public final BaseFragment fragment;
	
	public VoiceBeautifierDialogListener(final BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	// The selected list index is used as the preset value
	@Override public final void onClick(final DialogInterface dialog, final int which) {
		this.fragment.voiceBeautifierPreset = which;
		NERtcEx.getInstance().setVoiceBeautifierPreset(which);
		dialog.dismiss();
	}
}
