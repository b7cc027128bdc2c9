/*
 * Reads six text fields on click, trims each, and copies the non-empty ones into a new reverb
 * parameter object, converting them with DemoUtil.parseStrToFloat. The filled object goes to the
 * engine's setLocalVoiceReverbParam, and the returned result is shown in a toast after a fixed
 * prefix.
 */
package app.channel.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.utils.DemoUtil;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcReverbParam;

public final class ReverbParamApplyListener implements View.OnClickListener {
	public final BaseFragment fragment;
	public final EditText wetGainInput, dryGainInput, dampingInput, decayTimeInput, roomSizeInput, preDelayInput;
	
	/**
	 * Arguments map to fields by position, so swapping two EditTexts silently applies their values
	 * to the wrong reverb parameters.
	 */
	public ReverbParamApplyListener(final BaseFragment fragment, final EditText wetGainInput, final EditText dryGainInput, final EditText dampingInput, final EditText decayTimeInput, final EditText roomSizeInput, final EditText preDelayInput) {
		this.fragment = fragment;
		this.wetGainInput = wetGainInput;
		this.dryGainInput = dryGainInput;
		this.dampingInput = dampingInput;
		this.decayTimeInput = decayTimeInput;
		this.roomSizeInput = roomSizeInput;
		this.preDelayInput = preDelayInput;
	}
	
	// Empty inputs leave the parameter at its default value
	@Override public final void onClick(final View v) {
		// A new object is built on each click, so nothing typed in an earlier click carries over.
		final NERtcReverbParam param = new NERtcReverbParam();
		final String wetGain = this.wetGainInput.getText().toString().trim();
		// Trimming first means whitespace-only input counts as empty and is skipped; how text that
		// is not a number converts is decided by parseStrToFloat.
		if (!TextUtils.isEmpty(wetGain)) {
			param.wetGain = DemoUtil.parseStrToFloat(wetGain);
		}
		final String dryGain = this.dryGainInput.getText().toString().trim();
		if (!TextUtils.isEmpty(dryGain)) {
			param.dryGain = DemoUtil.parseStrToFloat(dryGain);
		}
		final String damping = this.dampingInput.getText().toString().trim();
		if (!TextUtils.isEmpty(damping)) {
			param.damping = DemoUtil.parseStrToFloat(damping);
		}
		final String decayTime = this.decayTimeInput.getText().toString().trim();
		if (!TextUtils.isEmpty(decayTime)) {
			param.decayTime = DemoUtil.parseStrToFloat(decayTime);
		}
		final String roomSize = this.roomSizeInput.getText().toString().trim();
		if (!TextUtils.isEmpty(roomSize)) {
			param.roomSize = DemoUtil.parseStrToFloat(roomSize);
		}
		final String preDelay = this.preDelayInput.getText().toString().trim();
		if (!TextUtils.isEmpty(preDelay)) {
			param.preDelay = DemoUtil.parseStrToFloat(preDelay);
		}
		// The toast shows the raw return value of setLocalVoiceReverbParam, joined to the prefix
		// as text.
		this.fragment.showToast("\u8bbe\u7f6e\u7ed3\u679c \uff1a" + NERtcEx.getInstance().setLocalVoiceReverbParam(param));
	}
}
