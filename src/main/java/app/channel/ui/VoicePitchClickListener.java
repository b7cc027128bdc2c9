/*
 * Reads a pitch value from an edit text on click, sets it as the local voice pitch and shows the
 * formatted engine result in a toast.
 */
package app.channel.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.sdk.NERtcEx;

import common.util.text.helper.InputTextUtil;

public final class VoicePitchClickListener implements View.OnClickListener {
    public final BaseFragment fragment;
    public final EditText editText;

    public VoicePitchClickListener(BaseFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        String strNum = editText.getText().toString().trim();
        try {
            // Empty input shows the prompt without calling the engine. Text such as 1.5 parses and
            // is passed on, while text such as abc throws NumberFormatException, which is caught
            // below to show the same prompt.
            fragment.showToast(TextUtils.isEmpty(strNum) ? "请输入语音语调值" : InputTextUtil.formatResult("设置结果 ：", NERtcEx.getInstance().setLocalVoicePitch(Double.parseDouble(strNum))));
        } catch (NumberFormatException ex) {
            fragment.showToast("请输入语音语调值");
        }
    }
}
