package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class JoinedChannelSync implements UiKitBinding.SyncListener {

  public final BaseActivity activity;

  public JoinedChannelSync(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object onSync(Object info, View target) {
    // The control mirrors the activity's joined flag; info is ignored.
    return activity.mJoinedChannel;
  }
}
