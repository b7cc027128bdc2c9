/*
 * Dialog button handler that, whichever button is pressed, finds the fragment's Boolean button by
 * its key and sets its state back to false.
 */
package app.channel.ui;

import android.content.DialogInterface;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;

public final class LastMileProbeDismissListener implements DialogInterface.OnClickListener {
	public final ChannelFragment fragment;
	
	public LastMileProbeDismissListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final void onClick(final DialogInterface dlg, final int button) {
		this.fragment.getUiKitButtons().find("last_mile_probe_test_btn_key", Boolean.class).setState(Boolean.FALSE);
	}
}
