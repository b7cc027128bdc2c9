package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class AudioLoopbackStateListener implements UiKitBinding.StateListener {

  public final BaseActivity activity;

  public AudioLoopbackStateListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onState(Object info, View target) {
    // info must be a non-null Boolean.
    boolean loopbackOn = (boolean) info;
    // Uses GONE rather than INVISIBLE, so the hidden layout takes no space.
    activity.mAudioLoopbackLayout.setVisibility(loopbackOn ? View.VISIBLE : View.GONE);
  }
}
