package com.netease.lava.webrtc;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reference counting for the buffers: starts at one and runs the release callback when the
 * count reaches zero.
 */
class RefCountDelegate {
    private final AtomicInteger refCount = new AtomicInteger(1);
    private final Runnable releaseCallback;

    RefCountDelegate(Runnable releaseCallback) {
        this.releaseCallback = releaseCallback;
    }

    void retain() {
        int updated = refCount.incrementAndGet();
        if (updated < 2) {
            throw new IllegalStateException("retain() called on an object with refcount < 1");
        }
    }

    void release() {
        int updated = refCount.decrementAndGet();
        if (updated < 0) {
            throw new IllegalStateException("release() called on an object with refcount < 1");
        }
        if (updated == 0 && releaseCallback != null) {
            releaseCallback.run();
        }
    }
}
