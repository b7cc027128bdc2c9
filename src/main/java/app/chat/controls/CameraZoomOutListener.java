package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class CameraZoomOutListener implements UiKitBinding.ClickListener {

  public static final CameraZoomOutListener INSTANCE = new CameraZoomOutListener();

  @Override
  public Object onClicked(Object info, View target) {
    int factor = NERtcEx.getInstance().getCameraCurrentZoom();
    // Steps down by 2 from the current zoom, so 6 becomes 4.
    NERtcEx.getInstance().setCameraZoomFactor(factor - 2);
    return info;
  }
}
