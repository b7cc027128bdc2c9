/*
 * Reassigns the main video of exactly two remote users between their render views. It takes the
 * users at indexes 0 and 1 of the fragment's remote-user map, fetches each user's render view and
 * unwraps its renderer. It then binds the two main streams either straight or crossed, depending
 * on the new state. With any other user count it toasts and returns the old state, so the button
 * keeps its state.
 */
package app.channel.ui;

import android.util.LongSparseArray;
import android.view.View;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.demo.external.DemoRtcVideoView;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

public final class DualVideoSwapClickListener implements UiKitBinding.ClickListener {
	public final ChannelFragment fragment;

	public DualVideoSwapClickListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Object onClicked(final Object state, final View anchor) {
		boolean value = (boolean) state;
		boolean newValue = !value;

		ChannelFragment fragment = this.fragment;

		if (fragment.mRemoteUserMap.size() != 2) {
			fragment.showToast("远端用户数量不是2");
			return value;
		} else {
			ChannelFragment.MultiChatUser remoteUser1;
			ChannelFragment.MultiChatUser remoteUser2;
			LongSparseArray<ChannelFragment.MultiChatUser> userMap = fragment.mRemoteUserMap;
			int firstIndex = 0;
			// LongSparseArray keeps its keys in ascending order, so indexes 0 and 1 are the two
			// users with the lowest ids.
			long userKey = fragment.mRemoteUserMap.keyAt(firstIndex);
			remoteUser1 = userMap.get(userKey);
			userMap = fragment.mRemoteUserMap;
			int secondIndex = 1;
			userKey = fragment.mRemoteUserMap.keyAt(secondIndex);
			remoteUser2 = userMap.get(userKey);

			// Both views must be DemoRtcVideoView instances, because the casts below throw
			// ClassCastException otherwise.
			IVideoRender view1 = fragment.getUserRender(remoteUser1, false);
			IVideoRender view2 = fragment.getUserRender(remoteUser2, false);
			IVideoRender renderer1 = ((DemoRtcVideoView) view1).getRenderer();
			IVideoRender renderer2 = ((DemoRtcVideoView) view2).getRenderer();

			// A true new state binds each user to the renderer of their own view. A false state
			// crosses them, showing user 1 on view 2's renderer and user 2 on view 1's.
			if (newValue) {
				NERtcVideoStreamType mainStream = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
				fragment.setupRemoteVideoRenderer(mainStream, renderer1, remoteUser1.userId);
				fragment.setupRemoteVideoRenderer(mainStream, renderer2, remoteUser2.userId);
			} else {
				NERtcVideoStreamType mainStream = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
				fragment.setupRemoteVideoRenderer(mainStream, renderer2, remoteUser1.userId);
				fragment.setupRemoteVideoRenderer(mainStream, renderer1, remoteUser2.userId);
			}
		}

		return newValue;
	}
}
