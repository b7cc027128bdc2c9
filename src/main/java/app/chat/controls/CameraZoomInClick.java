/*
 * Reads the current camera zoom and sets it two higher, e.g. 3 becomes 5, without checking zoom
 * support; the input value is returned unchanged.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class CameraZoomInClick implements UiKitBinding.ClickListener {
    public static final CameraZoomInClick INSTANCE = new CameraZoomInClick();

    @Override
    public final Object onClicked(Object value, View view) {
        NERtcEx.getInstance().setCameraZoomFactor(NERtcEx.getInstance().getCameraCurrentZoom() + 2);
        return value;
    }
}
