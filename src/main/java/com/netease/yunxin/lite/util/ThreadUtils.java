package com.netease.yunxin.lite.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs work on the UI thread or another handler's thread, at once or waiting for it.
 */
public class ThreadUtils {
    private static final Handler uiThreadHandler = new Handler(Looper.getMainLooper());

    public static Handler getUiThreadHandler() {
        return uiThreadHandler;
    }

    public static boolean isOnUiThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void checkIsOnUiThread() {
        if (!isOnUiThread()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }

    /**
     * Runs the task now when on the UI thread, else posts it there.
     */
    public static void runOnUiThread(Runnable task) {
        if (isOnUiThread()) {
            task.run();
        } else {
            uiThreadHandler.post(task);
        }
    }

    public static void runOnUiThreadDelay(Runnable task, long delayMs) {
        uiThreadHandler.postDelayed(task, delayMs);
    }

    /**
     * Runs the callable on the UI thread and returns its value once it has run.
     */
    public static <T> T runOnUiThreadBlocking(Callable<T> callable) {
        return com.netease.lava.webrtc.ThreadUtils.invokeAtFrontUninterruptibly(uiThreadHandler,
                callable);
    }

    public static void runOnUiThreadBlocking(Runnable task) {
        com.netease.lava.webrtc.ThreadUtils.invokeAtFrontUninterruptibly(uiThreadHandler, task);
    }

    /**
     * Runs the task on the handler's thread and returns once it has run.
     */
    public static void runOnThreadBlocking(Handler handler, Runnable task) {
        com.netease.lava.webrtc.ThreadUtils.invokeAtFrontUninterruptibly(handler, task);
    }
}
