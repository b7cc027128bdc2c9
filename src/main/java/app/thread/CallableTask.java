/*
 * Runs a Callable, storing its return in the Result's value or a thrown Exception in the
 * CaughtException's e, then counts down the latch in either case so a waiting thread can read
 * whichever was set.
 */
package app.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Invokes a callable and counts down the latch.
 */
public final class CallableTask implements Runnable {

  public final Result result;

  public final Callable callable;

  public final CaughtException exception;

  public final CountDownLatch latch;

  public CallableTask(
      Result result, Callable callable, CaughtException exception, CountDownLatch latch) {
    this.result = result;
    this.callable = callable;
    this.exception = exception;
    this.latch = latch;
  }

  @Override
  public final void run() {
    try {
      result.value = callable.call();
    } catch (Exception e) {
      exception.e = e;
    }
    latch.countDown();
  }
}
