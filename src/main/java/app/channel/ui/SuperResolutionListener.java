/*
 * Negates the bound flag, enables or disables super resolution on the engine singleton with it,
 * and returns that negated flag.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class SuperResolutionListener implements UiKitBinding.ClickListener {
	public static final SuperResolutionListener INSTANCE = new SuperResolutionListener();
	
	@Override public final Object onClicked(final Object value, final View ui) {
		final boolean enabled = !(Boolean) value;
		NERtcEx.getInstance().enableSuperResolution(enabled);
		return enabled;
	}
}
