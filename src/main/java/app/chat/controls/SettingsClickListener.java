package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.settings.SettingActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class SettingsClickListener implements UiKitBinding.ClickListener {

  public final BaseActivity activity;

  public SettingsClickListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object onClicked(Object info, View target) {
    // Opens the settings screen from the owning activity.
    SettingActivity.launch(activity);
    // Returns info unchanged, so the bound control keeps its state.
    return info;
  }
}
