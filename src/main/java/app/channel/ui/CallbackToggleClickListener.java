/*
 * Toggles whether the fragment is the engine's callback. A true state clears the callback to null
 * and a false state registers the fragment. The inverted state is returned as the button's new
 * value.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class CallbackToggleClickListener implements UiKitBinding.ClickListener {
	public final BaseFragment baseFragment;

	public CallbackToggleClickListener(final BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
	}

	@Override
	public final Object onClicked(final Object state, final View anchor) {
		boolean value = (boolean) state;

		// The cast requires the fragment to implement NERtcCallback; otherwise turning on throws
		// ClassCastException.
		NERtcEx.getInstance().setNERtcCallback((value) ? null : (NERtcCallback) baseFragment);

		return !value;
	}
}
