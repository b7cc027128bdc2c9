/*
 * Hands a service's IBinder from the ServiceConnection callback to a worker thread that blocks for
 * it. onServiceConnected queues the binder through a shared static pool into a one-slot queue, and
 * takeBinder, allowed once per instance, waits on that queue.
 */
package device.identity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BinderWaiter implements ServiceConnection {
    /**
     * Shared by every instance: no core threads, at most three workers that end after 60 idle
     * seconds, a 2048-slot queue, and tasks past that silently dropped.
     */
    public final static ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(2048), new ThreadPoolExecutor.DiscardPolicy());
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public boolean bound = false;

    /**
     * Waits with no timeout, so a service that never connects keeps the caller blocked; a second
     * call on the same instance throws IllegalStateException.
     */
    public IBinder takeBinder() throws InterruptedException {
        if (bound) {
            throw new IllegalStateException();
        } else {
            bound = true;
            return binderQueue.take();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // offer never blocks: with one slot, a binder from a later reconnection is
                    // dropped while the first is still unread.
                    binderQueue.offer(binder);
                } catch (Throwable throwable) {
                }
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
