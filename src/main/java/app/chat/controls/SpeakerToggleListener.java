package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class SpeakerToggleListener implements UiKitBinding.ClickListener {

  public static final SpeakerToggleListener INSTANCE = new SpeakerToggleListener();

  @Override
  public Object onClicked(Object info, View target) {
    // Flips the speaker state as the SDK reports it; info is ignored.
    boolean result = !NERtcEx.getInstance().isSpeakerphoneOn();
    NERtcEx.getInstance().setSpeakerphoneOn(result);
    return result;
  }

}
