package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class SwitchCameraClickListener implements UiKitBinding.ClickListener {

  public static final SwitchCameraClickListener INSTANCE = new SwitchCameraClickListener();

  @Override
  public Object onClicked(Object info, View target) {
    // info must be a non-null Boolean; the flipped flag is returned after switching.
    boolean frontCamera = (boolean) info;
    frontCamera = !frontCamera;
    NERtcEx.getInstance().switchCamera();
    return frontCamera;
  }
}
