/*
 * Reads a user id from a text field and calls subscribeRemoteData(false, uid) on the fragment's
 * channel, or on the engine singleton when there is none. Every path ends in a toast: an empty-id
 * message, a format-error message, or the call's return value after a fixed prefix.
 */
package app.channel.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

public final class UnsubscribeClickListener implements View.OnClickListener {
	public final BaseFragment fragment;
	public final EditText uidInput;
	
	public UnsubscribeClickListener(final BaseFragment fragment, final EditText uidInput) {
		this.fragment = fragment;
		this.uidInput = uidInput;
	}
	
	@Override public final void onClick(final View v) {
		final String uidText = this.uidInput.getText().toString().trim();
		final String message;
		// Whitespace-only input is trimmed to empty and takes this branch.
		if (TextUtils.isEmpty(uidText)) {
			message = "uid\u4e3a\u7a7a";
		} else {
			// Text that is not a number, or is outside the long range, only produces a toast.
			final long uid;
			try {
				uid = Long.parseLong(uidText);
			} catch (final NumberFormatException e) {
				this.fragment.showToast("uid\u683c\u5f0f\u9519\u8bef");
				return;
			}
			final NERtcChannel channel = this.fragment.mRtcChannel;
			message = "unsubscribe\u7ed3\u679c \uff1a"
					+ (channel == null ? NERtcEx.getInstance().subscribeRemoteData(false, uid)
					: channel.subscribeRemoteData(false, uid));
		}
		this.fragment.showToast(message);
	}
}
