/*
 * Toggles a face enhancement engine parameter: the incoming flag is negated, encoded as 1 or 0,
 * and sent to the engine in a fresh parameter set.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcParameters;

public final class FaceEnhanceToggleListener implements UiKitBinding.ClickListener {
	public static final FaceEnhanceToggleListener INSTANCE = new FaceEnhanceToggleListener();
	
	@Override public final Object onClicked(final Object value, final View ui) {
		// Example: value false gives 1 and the method returns true; value true gives 0 and returns
		// false.
		final int enabled = !(Boolean) value ? 1 : 0;
		final NERtcParameters parameters = new NERtcParameters();
		parameters.set(NERtcParameters.Key.createSpecializedKey("engine.video.face_enhance_switch"), enabled);
		NERtcEx.getInstance().setParameters(parameters);
		return enabled != 0;
	}
}
