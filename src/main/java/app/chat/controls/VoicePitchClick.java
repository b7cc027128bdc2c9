/*
 * Click listener that reads the typed pitch, applies it through setLocalVoicePitch and toasts
 * either the call's result or a prompt for input.
 */
package app.chat.controls;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class VoicePitchClick implements View.OnClickListener {

    public final BaseActivity activity;

    public final EditText voicePitchInput;

    public VoicePitchClick(BaseActivity activity, EditText voicePitchInput) {
        this.activity = activity;
        this.voicePitchInput = voicePitchInput;
    }

    @Override
    public final void onClick(View view) {
        String voiceTxt = voicePitchInput.getText().toString().trim();
        String result;
        // Empty or whitespace-only text and unparsable numbers both produce the same prompt; only
        // a parsed double reaches the SDK.
        if (TextUtils.isEmpty(voiceTxt)) {
            result = "请输入语音语调值";
        } else {
            try {
                // The SDK's return value is appended to the result prefix; for input 1.5 the toast
                // shows that prefix plus the returned value.
                result = "设置结果 ："
                        + NERtcEx.getInstance().setLocalVoicePitch(Double.parseDouble(voiceTxt));
            } catch (NumberFormatException e) {
                result = "请输入语音语调值";
            }
        }
        activity.showToast(result);
    }

}
