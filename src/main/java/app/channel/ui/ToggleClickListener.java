/*
 * Forwards a click to the fragment's onToggleClicked with the Boolean state and the anchor cast to
 * TextView, then returns that same state. The button's stored state is therefore never changed
 * here, and any visible change is up to the fragment.
 */
package app.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class ToggleClickListener implements UiKitBinding.ClickListener {
	public final ChannelFragment fragment;

	public ToggleClickListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Object onClicked(final Object state, final View anchor) {
		Boolean value = (Boolean) state;
		TextView button = (TextView) anchor;

		this.fragment.onToggleClicked(value, button);

		return value;
	}
}
