/*
 * Handles the audio dump toggle, where the incoming state is the button's current flag and the
 * returned value becomes its new flag. Turning on shows a dialog built from the audio_dump_list
 * layout, and its radio group and OK button forward to the fragment's dump-type and confirm
 * handlers. Turning off stops the dump on the engine singleton and shows a toast.
 */
package app.channel.ui;

import android.support.v7.app.AlertDialog;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class AudioDumpClickListener implements UiKitBinding.ClickListener {
	public final BaseFragment baseFragment;

	public AudioDumpClickListener(final BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
	}

	@Override
	public final Object onClicked(final Object state, final View anchor) {
		boolean value = (boolean) state;
		boolean val = !value;

		BaseFragment fragment = this.baseFragment;
		// This branch returns true as soon as the dialog is shown, before the user has picked a
		// type or pressed OK.
		if (val) {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.mActivity);
			View view = View.inflate(fragment.mActivity, R.layout.audio_dump_list, null);
			builder.setTitle("AUDIO-DUMP-TYPE");
			builder.setView(view);
			AlertDialog dialog = builder.create();
			dialog.show();

			RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.dumpradiogroup);
			radioGroup.setOnCheckedChangeListener((group, checkedId) -> fragment.onDumpTypeChecked(group, checkedId));

			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			// The created dialog is handed to the confirm handler together with the clicked view.
			btn_ok.setOnClickListener((v) -> fragment.onDumpConfirmClicked(dialog, v));
		} else {
			NERtcEx.getInstance().stopAudioDump();
			fragment.showToast("录音结束");
		}

		return val;
	}
}
