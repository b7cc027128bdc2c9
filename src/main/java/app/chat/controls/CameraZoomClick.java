/*
 * Click listener that toasts the camera's zoom capability and returns the input unchanged.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class CameraZoomClick implements UiKitBinding.ClickListener {

    public final BaseActivity activity;

    public CameraZoomClick(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object o, View view) {
        // If zoom is supported, the text is the max-zoom prefix followed by the value of
        // getCameraMaxZoom; otherwise it is the not-supported message.
        activity.showToast(
                NERtcEx.getInstance().isCameraZoomSupported() ?
                        new StringBuilder("相机最大缩放比例: ")
                                .append(NERtcEx.getInstance().getCameraMaxZoom())
                                .toString()
                        :
                        "相机不支持缩放"
        );
        return o;
    }

}
