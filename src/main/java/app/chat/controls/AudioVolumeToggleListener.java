package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class AudioVolumeToggleListener implements UiKitBinding.ClickListener {

  public final BaseActivity activity;

  public AudioVolumeToggleListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object onClicked(Object info, View target) {
    String msg;
    Boolean indicationOn = (Boolean) info;
    // While a meeting runs in active-speaker mode, the toggle is refused and the state is kept.
    if (activity.isMeeting() && activity.enableActiveSpeaker) {
      msg = "Active Speaker 模式 ， 不能关闭实时音量！";
    } else if (activity.audioVolumeIndicationInterval % 100 == 0 && activity.audioVolumeIndicationInterval >= 200) {
      boolean next = !indicationOn;
      NERtcEx.getInstance()
          .enableAudioVolumeIndication(next, activity.audioVolumeIndicationInterval, activity.enableVAD);
      // The volume display is cleared after every switch.
      activity.clearVolumeUI();
      return next;
    } else {
      msg = "回调时间间隔参数错误，必须为100ms的整倍数且在200ms以上";
    }
    activity.showToast(msg);
    // On refusal the incoming state is returned unchanged.
    return indicationOn;
  }
}
