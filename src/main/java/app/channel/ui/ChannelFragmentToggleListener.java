/*
 * Forwards a bound Boolean value and the clicked view, cast to TextView, to the fragment's toggle
 * handler, then returns the value unchanged; either cast throws if the binding supplies another
 * type.
 */
package app.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class ChannelFragmentToggleListener implements UiKitBinding.ClickListener {
	public final ChannelFragment fragment;
	
	public ChannelFragmentToggleListener(final ChannelFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final Object onClicked(final Object value, final View ui) {
		this.fragment.onToggleClicked((Boolean) value, (TextView) ui);
		return value;
	}
}
