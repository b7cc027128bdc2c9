/*
 * Click handler that raises the camera zoom by two on each click, or shows a toast when the camera
 * reports that zoom is unsupported.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

// 相机缩放
public final class CameraZoomClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment baseFragment;
    public CameraZoomClickListener(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }
    @Override
    public Object onClicked(Object userData, View view) {
        if (NERtcEx.getInstance().isCameraZoomSupported()) {
            int curFactor = NERtcEx.getInstance().getCameraCurrentZoom();
            // The new factor is the current zoom plus two, so a zoom of 3 requests 5; nothing here
            // caps the value.
            NERtcEx.getInstance().setCameraZoomFactor(curFactor + 2);
        } else {
            baseFragment.showToast("相机不支持缩放");
        }
        // Returns userData unchanged, unlike the toggle handlers in this package that return the
        // inverted value.
        return userData;
    }
}
