/*
 * A stateless no-op Runnable, shared through INSTANCE, for callers that need a task which does
 * nothing.
 */
package app.channel.ui;

public final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();
    @Override
    public void run() {

    }
}
