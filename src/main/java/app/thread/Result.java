package app.thread;

/**
 * Holds the value a {@link CallableTask} returns, for the thread that waits on it.
 */
public final class Result {
  public Object value;
}
