package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class ApiTestClickListener implements UiKitBinding.ClickListener {

  public static final ApiTestClickListener INSTANCE = new ApiTestClickListener();

  @Override
  public Object onClicked(Object info, View target) {
    // Calls each API once and discards every result. The sequence ends with preview stopped and
    // the torch off.
    NERtcEx.getInstance().getConnectionState();
    NERtcEx.getInstance().sendSEIMsg("APICounterTest");
    NERtcEx.getInstance().adjustRecordingSignalVolume(100);
    NERtcEx.getInstance().adjustPlaybackSignalVolume(100);
    NERtcEx.getInstance().getConnectionState();
    NERtcEx.getInstance().getCameraCurrentZoom();
    NERtcEx.getInstance().getCameraMaxZoom();
    NERtcEx.getInstance().isCameraTorchSupported();
    NERtcEx.getInstance().isCameraFocusSupported();
    NERtcEx.getInstance().isCameraExposurePositionSupported();
    NERtcEx.getInstance().isPlayoutDeviceMute();
    NERtcEx.getInstance().isRecordDeviceMute();
    NERtcEx.getInstance().stopAllEffects();
    NERtcEx.getInstance().startVideoPreview();
    NERtcEx.getInstance().stopVideoPreview();
    NERtcEx.getInstance().pauseAllEffects();
    NERtcEx.getInstance().resumeAllEffects();
    NERtcEx.getInstance().setCameraTorchOn(false);
    // info is returned unchanged.
    return info;
  }
}
