/*
 * Bridges native code to the shared NetworkMonitor singleton. Native code can start or stop
 * monitoring for a given observer and query the current connection type. convertConnectionType
 * turns the enum into the integer code that native code receives, and NetworkObserver reuses it
 * for change events.
 */
package com.netease.yunxin.lite.util;

import android.util.Log;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import com.netease.yunxin.lite.annotation.Keep;

/**
 * Java wrapper of {@link NetworkMonitor}.
 *
 */
@Keep
public class NetworkMonitorWrapper {
  private static final String TAG = "NetworkMonitorWrapper";

  /**
   * Define a java type of {@link NetworkMonitorAutoDetect.ConnectionType}
   * for easying in JNI. Cases are the enum's ordinals, mapped to the native type codes.
   *
   */
  public static int convertConnectionType(NetworkMonitorAutoDetect.ConnectionType connectionType) {
    // The switch is on the ordinal, so reordering the enum constants changes the result. The
    // mapping is not the identity: ordinal 3 yields 5 and ordinal 5 yields 3. Ordinals 0, 6, 8 and
    // anything above 10 fall through to 0.
    switch (connectionType.ordinal()) {
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 5;
      case 4:
        return 4;
      case 5:
        return 3;
      case 7:
        return 8;
      case 9:
        return 6;
      case 10:
        return 9;
      default:
        break;
    }
    return 0;
  }

  @CalledByNative
  private static int getCurrentConnectionType() {
    return convertConnectionType(NetworkMonitor.getInstance().getCurrentConnectionType());
  }

  @CalledByNative
  private static void startMonitor(NetworkMonitor.NetworkObserver networkObserver) {
    // Any exception from adding the observer or starting monitoring is caught and logged, so the
    // native caller never sees it.
    try {
      Logging.i(TAG, "startMonitor");
      NetworkMonitor.getInstance().addObserver(networkObserver);
      NetworkMonitor.getInstance().startMonitoring(ContextUtils.getContext(), true);
    } catch (Exception e) {
      Logging.w(TAG, "initLava exception:" + Log.getStackTraceString(e));
    }
  }

  @CalledByNative
  private static void stopMonitor(NetworkMonitor.NetworkObserver observer) {
    try {
      Logging.i(TAG, "stopMonitor");
      NetworkMonitor.getInstance().removeObserver(observer);
      NetworkMonitor.getInstance().stopMonitoring();
    } catch (Exception e) {
      Logging.w(TAG, "releaseInternal exception:" + Log.getStackTraceString(e));
    }
  }
}
