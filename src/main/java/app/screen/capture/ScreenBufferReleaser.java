/*
 * Runnable, shared through INSTANCE, whose run only writes a debug log under the
 * ScreenCapturerAndroid tag saying the cached screen buffer should be released when capture stops.
 */
package app.screen.capture;

import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.video.device.screencapture.ScreenCapturerAndroid;

/**
 * Logs an attempt to release the cached screen buffer.
 */
public final class ScreenBufferReleaser implements Runnable {
  public static final app.screen.capture.ScreenBufferReleaser INSTANCE = new app.screen.capture.ScreenBufferReleaser();

  @Override
  public final void run() {
    ScreenCapturerAndroid.ScreenCapturerIntentCallback intentCallback = ScreenCapturerAndroid.intentCallback;
    Logging.d(
        "ScreenCapturerAndroid", "trying to release cached screen buffer,cached buffer should be release when stopCapture!");
  }
}
