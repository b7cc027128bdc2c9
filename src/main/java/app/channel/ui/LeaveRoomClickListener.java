/*
 * Makes the fragment leave its room and then removes that channel, by the fragment's channel name,
 * from the hosting activity. The button state is returned unchanged.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class LeaveRoomClickListener implements UiKitBinding.ClickListener {
	public final BaseFragment baseFragment;

	public LeaveRoomClickListener(final BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
	}

	@Override
	public final Object onClicked(final Object state, final View anchor) {
		this.baseFragment.leave();
		this.baseFragment.mActivity.removeChannel(this.baseFragment.mChannelName);

		return state;
	}
}
