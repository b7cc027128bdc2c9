/*
 * Lets native code run a callback on the Android main thread. When already on the main thread,
 * run() calls the native callback directly. Otherwise it wraps the pointer in a Task posted to a
 * main-looper Handler and, if asked, blocks until the Task finishes.
 */
package com.netease.yunxin.lite.util;

import android.os.Handler;
import android.os.Looper;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.yunxin.lite.annotation.Keep;

import java.util.concurrent.Semaphore;

@Keep
public class MainThreadUtils {
  private static final Handler sHandler = new Handler(Looper.getMainLooper());

  @CalledByNative
  private static boolean isMainThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }

  private static native void nativeRun(long data);

  @CalledByNative
  private static void run(long data, boolean wait) {
    // Running inline here avoids a deadlock when wait is true, since blocking the main thread on
    // its own queue would never release the semaphore.
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      nativeRun(data);
    } else {
      final MainThreadUtils.Task task = new MainThreadUtils.Task(data);
      sHandler.post(task);
      if (wait) {
        task.waitDone();
      }
    }
  }

  public static class Task implements Runnable {
    /**
     * Starts with zero permits, so waitDone blocks until run() releases one after nativeRun
     * returns.
     */
    private final Semaphore mSemaphore = new Semaphore(0);
    private long mData = 0;

    private Task(long data) {
      mData = data;
    }

    private void waitDone() {
      mSemaphore.acquireUninterruptibly();
    }

    @Override
    public void run() {
      nativeRun(mData);
      mSemaphore.release();
    }
  }
}
