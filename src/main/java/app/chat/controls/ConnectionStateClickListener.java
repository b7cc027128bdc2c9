package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class ConnectionStateClickListener implements UiKitBinding.ClickListener {

  public final BaseActivity activity;

  public ConnectionStateClickListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object onClicked(Object info, View target) {
    // Shows the current connection state in a toast.
    activity.showToast(" 当前连接状态 ： " + NERtcEx.getInstance().getConnectionState());
    // Returns info unchanged, so a tap never changes the control's state.
    return info;
  }
}
