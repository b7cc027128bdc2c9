package com.netease.yunxin.lite.mediaproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioLoopBack;
import com.netease.yunxin.lite.util.ContextUtils;
import com.netease.yunxin.lite.video.device.screencapture.ScreenCapturerAndroid;

/**
 * One MediaProjection shared by screen capture and audio loopback. It is built from the stored
 * permission Intent and counted across both users, so either one can stop without ending the
 * other's capture.
 */
public class MediaProjectionCallback
    implements ScreenCapturerAndroid.ScreenCapturerIntentCallback,
               WebRtcAudioLoopBack.WebRtcAudioLoopBackIntentCallback {
  private final String TAG = "MediaProjectionCallback";
  private Intent mIntent;
  // 录屏次数计数
  private int mIntentUseCount = 0;
  // 录屏
  private MediaProjection mMediaProjection;

  public MediaProjectionCallback (Intent intent) {
    Logging.i(TAG, "create  MediaProjectionCallback" + intent);
    mIntent = intent;
  }

  @Override
  public MediaProjection onScreenCapturerNeedIntent() {
    Logging.i(TAG, "onScreenCapturerNeedIntent");
    return getMediaProjection();
  }

  @Override
  public MediaProjection onWebRtcAudioLoopBackNeedIntent() {
    Logging.i(TAG, "onWebRtcAudioLoopBackNeedIntent");
    return getMediaProjection();
  }

  @Override
  public void stopAudioLoopBack() {
    Logging.i(TAG, "stopAudioLoopBack");
    stopMediaProjection();
  }

  @Override
  public void stopScreenCapture() {
    Logging.i(TAG, "stopScreenCapture");
    stopMediaProjection();
  }

  private void createMediaProjection() {
    // Below Lollipop nothing is created and callers get null. When a projection already exists, it
    // is reused.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mMediaProjection == null) {
      mMediaProjection = ((MediaProjectionManager) ContextUtils.getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE)).getMediaProjection(Activity.RESULT_OK, mIntent);
    }
  }

  /**
   * Each call that yields a projection counts one more user. Only the first call after a reset
   * builds the projection, so screen capture and loopback receive the same instance.
   */
  private MediaProjection getMediaProjection() {
    createMediaProjection();
    if (mMediaProjection != null) {
      mIntentUseCount++;
    }
    return mMediaProjection;
  }

  private void stopMediaProjection() {
    mIntentUseCount--;
    stopMediaProjectionIfNeed();
  }

  /**
   * The projection is stopped and cleared only once the count falls to zero or below. Until then
   * the remaining user keeps capturing.
   */
  private void stopMediaProjectionIfNeed() {
    Logging.i(TAG, "stopMediaProjectionIfNeed");
    if (mIntentUseCount <= 0 && mMediaProjection != null) {
      Logging.i(TAG, "stopMediaProjectionIfNeed count<=0 so stop mediaProjection");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        mMediaProjection.stop();
      mMediaProjection = null;
    }
  }

  /**
   * The Intent is compared by reference. A different Intent stops and clears the cached projection,
   * so the next get builds a new projection from the new Intent. The count of users is kept.
   */
  public void updateIntent(Intent intent) {
    Logging.i(TAG, "updateIntent: " + intent);
    if (mIntent != intent) {
      mIntent = intent;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mMediaProjection != null)
        mMediaProjection.stop();
      mMediaProjection = null;
      Logging.i(TAG, "updateIntent intent is change, update " + intent);
    }
  }
}
