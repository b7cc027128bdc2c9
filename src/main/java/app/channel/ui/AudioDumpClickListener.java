package app.channel.ui;

import a.b.i.a.h;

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
	public final Object onClicked(final Object oValue, final View anchor) {
		boolean value = (boolean) oValue;
		boolean val = !value;

		BaseFragment fragment = this.baseFragment;
		// Turning on only opens the dump-type dialog and leaves further work to the fragment's
		// handlers. The new state is returned before any choice is made. Turning off stops the
		// dump directly.
		if (val) {
			h.a_2 builder = new h.a_2(fragment.mActivity);
			View view = View.inflate(fragment.mActivity, R.layout.audio_dump_list, null);
			builder.a_4.d = "AUDIO-DUMP-TYPE";
			builder.c(view);
			h dialog = builder.a();
			dialog.show();

			RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.dumpradiogroup);
			radioGroup.setOnCheckedChangeListener((group, checkedId) -> fragment.onDumpTypeChecked(group, checkedId));

			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener((v) -> fragment.onDumpConfirmClicked(dialog, v));
		} else {
			NERtcEx.getInstance().stopAudioDump();
			fragment.showToast("录音结束");
		}

		return val;
	}
}
