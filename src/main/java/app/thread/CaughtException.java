package app.thread;

/**
 * Holds the exception a {@link CallableTask} caught, for the thread that waits on it.
 */
public final class CaughtException {
  public Exception e;
}
