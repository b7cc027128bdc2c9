/*
 * On click, lowers the camera zoom by 2 from its current value when the camera supports zooming,
 * and otherwise toasts that it does not. The state is a Void and is returned unchanged.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class CameraZoomClickListener2 implements UiKitBinding.ClickListener {
	public final BaseFragment fragment;

	public CameraZoomClickListener2(final BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Object onClicked(final Object state, final View anchor) {
		Void value = (Void) state;

		if (!NERtcEx.getInstance().isCameraZoomSupported()) {
			fragment.showToast("相机不支持缩放");
		} else {
			int currentRatio = NERtcEx.getInstance().getCameraCurrentZoom();
			// For example, a current zoom of 5 is set to 3; no lower bound is applied here, so a
			// zoom of 1 would request -1.
			NERtcEx.getInstance().setCameraZoomFactor(currentRatio - 2);
		}

		return value;
	}
}
