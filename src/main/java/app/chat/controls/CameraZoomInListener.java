package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class CameraZoomInListener implements UiKitBinding.ClickListener {

  public final BaseActivity activity;

  public CameraZoomInListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object onClicked(Object info, View target) {
    // Cameras without zoom support get a toast instead of a zoom change.
    if (NERtcEx.getInstance().isCameraZoomSupported()) {
      int factor = NERtcEx.getInstance().getCameraCurrentZoom();
      // Steps up by 2 from the current zoom, so 3 becomes 5.
      NERtcEx.getInstance().setCameraZoomFactor(factor + 2);
    } else {
      activity.showToast("相机不支持缩放");
    }
    // info is returned unchanged on both paths.
    return info;
  }
}
