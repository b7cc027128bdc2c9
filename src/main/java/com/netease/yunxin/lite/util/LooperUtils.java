/*
 * Static helpers that stop a Looper, given directly or through a Handler, and ignore null.
 * quitSafely uses Looper.quitSafely where the platform has it and falls back to an immediate quit
 * on older versions.
 */
package com.netease.yunxin.lite.util;

import android.os.Handler;
import android.os.Looper;

public class LooperUtils {
  public static void quit(Handler handler) {
    if (handler != null) {
      try {
        // Posting the quit lets messages already queued ahead of it run first; any exception from
        // posting is swallowed.
        handler.post(handler.getLooper()::quit);
      } catch (Exception e) {
      }
    }
  }

  public static void quitSafely(Handler handler) {
    if (handler != null) {
      if (Compatibility.runningOnJellyBeanMR2OrHigher()) {
        handler.getLooper().quitSafely();
      } else {
        handler.getLooper().quit();
      }
    }
  }

  public static void quitSafely(Looper looper) {
    if (looper != null) {
      if (Compatibility.runningOnJellyBeanMR2OrHigher()) {
        looper.quitSafely();
      } else {
        looper.quit();
      }
    }
  }
}
