/*
 * Lowers the camera zoom by two, e.g. 5 becomes 3, after checking isCameraZoomSupported. If zoom
 * is unsupported, it shows a toast instead of changing anything. The input value is returned
 * unchanged either way.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class CameraZoomOutClick implements UiKitBinding.ClickListener {
    public final BaseActivity activity;

    public CameraZoomOutClick(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object value, View view) {
        if (!NERtcEx.getInstance().isCameraZoomSupported()) {
            activity.showToast("相机不支持缩放");
        } else {
            NERtcEx.getInstance().setCameraZoomFactor(NERtcEx.getInstance().getCameraCurrentZoom() - 2);
        }
        return value;
    }
}
