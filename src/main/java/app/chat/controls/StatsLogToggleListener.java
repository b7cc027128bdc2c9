package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class StatsLogToggleListener implements UiKitBinding.ClickListener {

  public final BaseActivity activity;

  public StatsLogToggleListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object onClicked(Object info, View target) {
    boolean printing = (Boolean) info;
    // The assignment stores and returns the flipped flag, keeping the activity and the control in
    // step.
    return activity.printStatsLog = !printing;
  }
}
