package com.netease.yunxin.lite.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A named task that can be cancelled before it runs; a cancelled task does nothing when run.
 */
public abstract class CancelableTask implements Runnable {
    private static final AtomicLong nextId = new AtomicLong(1);

    private final String taskId;
    private volatile boolean canceled;

    public CancelableTask(String name) {
        this.taskId = name + "#" + nextId.getAndIncrement();
    }

    public abstract void action();

    public String getTaskId() {
        return taskId;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public void run() {
        if (!canceled) {
            action();
        }
    }
}
