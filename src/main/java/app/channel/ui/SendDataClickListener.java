/*
 * Sends the trimmed text of an input field as a data frame. It uses the fragment's channel when
 * set and otherwise the engine singleton, then toasts the result code. Empty or whitespace-only
 * input sends nothing and toasts a prompt instead.
 */
package app.channel.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import common.util.text.helper.InputTextUtil;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.sdk.NERtcDataExternalFrame;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

public final class SendDataClickListener implements View.OnClickListener {
	public final BaseFragment fragment;
	public final EditText inputEdit;

	public SendDataClickListener(final BaseFragment fragment, final EditText inputEdit) {
		this.fragment = fragment;
		this.inputEdit = inputEdit;
	}

	@Override
	public final void onClick(final View v) {
		BaseFragment baseFragment = this.fragment;
		int ret = 0;
		String appData = inputEdit.getText().toString().trim();
		String info = "";
		if (TextUtils.isEmpty(appData)) {
			info = "请输入字符串";
		} else {
			NERtcDataExternalFrame frame = new NERtcDataExternalFrame();
			// getBytes uses the platform default charset, which is UTF-8 on Android. dataSize
			// therefore counts bytes, not characters: "ab" gives 2, while two Chinese characters
			// give 6.
			frame.externalData = appData.getBytes();
			frame.dataSize = appData.getBytes().length;
			NERtcChannel mRtcChannel = baseFragment.mRtcChannel;
			if (mRtcChannel == null) {
				ret = NERtcEx.getInstance().sendData(frame);
			} else {
				ret = mRtcChannel.sendData(frame);
			}

			info = InputTextUtil.concat("send结果 ：", ret);
		}
		baseFragment.showToast(info);
	}
}
