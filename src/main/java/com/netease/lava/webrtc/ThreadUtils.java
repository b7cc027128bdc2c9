package com.netease.lava.webrtc;

import android.os.Handler;

import app.thread.CallableTask;
import app.thread.CaughtException;
import app.thread.Result;
import app.thread.RunnableCallable;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Helpers for running work on another thread and waiting for it without giving up on an
 * interrupt.
 */
public class ThreadUtils {

    /**
     * Joins the thread, waiting at most timeoutMs in all; an interrupt is kept for the caller.
     * Returns true when the thread has ended.
     */
    public static boolean joinUninterruptibly(final Thread thread, long timeoutMs) {
        final long startTimeMs = System.currentTimeMillis();
        long timeRemainingMs = timeoutMs;
        boolean wasInterrupted = false;
        while (timeRemainingMs > 0) {
            try {
                thread.join(timeRemainingMs);
                break;
            } catch (InterruptedException e) {
                wasInterrupted = true;
                final long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
                timeRemainingMs = timeoutMs - elapsedTimeMs;
            }
        }
        if (wasInterrupted) {
            Thread.currentThread().interrupt();
        }
        return !thread.isAlive();
    }

    public static void awaitUninterruptibly(CountDownLatch latch) {
        boolean wasInterrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                wasInterrupted = true;
            }
        }
        if (wasInterrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs the callable on the handler's thread, at the front of its queue, and returns its value.
     * On the handler's own thread it runs at once. An exception it throws is rethrown here.
     */
    @SuppressWarnings("unchecked")
    public static <V> V invokeAtFrontUninterruptibly(final Handler handler, final Callable<V> callable) {
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            try {
                return callable.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        final Result result = new Result();
        final CaughtException caughtException = new CaughtException();
        final CountDownLatch barrier = new CountDownLatch(1);
        handler.postAtFrontOfQueue(new CallableTask(result, callable, caughtException, barrier));
        awaitUninterruptibly(barrier);
        if (caughtException.e != null) {
            final RuntimeException runtimeException = new RuntimeException(caughtException.e);
            runtimeException.setStackTrace(concatStackTraces(
                    caughtException.e.getStackTrace(), runtimeException.getStackTrace()));
            throw runtimeException;
        }
        return (V) result.value;
    }

    public static void invokeAtFrontUninterruptibly(final Handler handler, final Runnable runner) {
        invokeAtFrontUninterruptibly(handler, new RunnableCallable(runner));
    }

    static StackTraceElement[] concatStackTraces(
            StackTraceElement[] inner, StackTraceElement[] outer) {
        final StackTraceElement[] combined = new StackTraceElement[inner.length + outer.length];
        System.arraycopy(inner, 0, combined, 0, inner.length);
        System.arraycopy(outer, 0, combined, inner.length, outer.length);
        return combined;
    }
}
