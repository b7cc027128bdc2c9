package app.thread;

import java.util.concurrent.Callable;

/**
 * Wraps a Runnable to be executed as a Callable.
 */
public final class RunnableCallable implements Callable {

  public final Runnable task;

  public RunnableCallable(Runnable task) {
    this.task = task;
  }

  @Override
  public final Object call() {
    task.run();
    // A Runnable has no result, so every call returns null.
    return null;
  }
}
