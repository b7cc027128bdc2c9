package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class TorchToggleListener implements UiKitBinding.ClickListener {

  public final BaseActivity activity;

  public TorchToggleListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object onClicked(Object info, View target) {
    // info must be a non-null Boolean.
    Boolean torchOn = (Boolean) info;
    // Flips the torch only when it is supported; otherwise it toasts and keeps the incoming state.
    if (NERtcEx.getInstance().isCameraTorchSupported()) {
      boolean result = !torchOn;
      NERtcEx.getInstance().setCameraTorchOn(result);
      return result;
    }
    activity.showToast("闪光灯不支持");
    return torchOn;
  }
}
