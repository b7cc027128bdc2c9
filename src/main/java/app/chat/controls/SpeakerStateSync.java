package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class SpeakerStateSync implements UiKitBinding.SyncListener {

  public static final SpeakerStateSync INSTANCE = new SpeakerStateSync();

  @Override
  public Object onSync(Object info, View target) {
    // Reads the live SDK state so the control matches the speaker; info is ignored.
    return NERtcEx.getInstance().isSpeakerphoneOn();
  }

}
