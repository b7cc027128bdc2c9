/*
 * Passes a click on a bound action button to the fragment's onActionClicked, casting the value to
 * Void and the view to TextView, then returns the value as it came in.
 */
package app.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class FragmentVoidClickListener implements UiKitBinding.ClickListener {
	public final BaseFragment fragment;
	
	public FragmentVoidClickListener(final BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final Object onClicked(final Object value, final View ui) {
		this.fragment.onActionClicked((Void) value, (TextView) ui);
		return value;
	}
}
