/*
 * Defers a permission key update, handing the new key, an error code and a timeout to the callback
 * when run; the key and the error pass through untouched.
 */
package com.netease.lava.nertc.demo.callbacks;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public final class UpdatePermissionKeyNotifier implements Runnable {
    public final NERtcCallbackEx callback;
    public final String permissionKey;
    public final int error;
    public final long timeout;

    /**
     * The constructor performs no checks, so a null key reaches the callback as null.
     */
    public UpdatePermissionKeyNotifier(NERtcCallbackEx callback, String permissionKey, int error, long timeout) {
        this.callback = callback;
        this.permissionKey = permissionKey;
        this.error = error;
        this.timeout = timeout;
    }

    @Override
    public final void run() {
        // The long timeout is narrowed to int. Values outside int range wrap, e.g. 4294967297L
        // becomes 1.
        this.callback.onUpdatePermissionKey(this.permissionKey, this.error, (int) this.timeout);
    }
}
