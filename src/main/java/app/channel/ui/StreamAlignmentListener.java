/*
 * On click negates the bound flag, passes it to the engine's setStreamAlignmentProperty and
 * returns it without checking any result; for example, false in gives true.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class StreamAlignmentListener implements UiKitBinding.ClickListener {
	public static final StreamAlignmentListener INSTANCE = new StreamAlignmentListener();
	
	@Override public final Object onClicked(final Object value, final View ui) {
		final boolean enabled = !(Boolean) value;
		NERtcEx.getInstance().setStreamAlignmentProperty(enabled);
		return enabled;
	}
}
