package com.netease.lava.nertc.demo.callbacks;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public final class UpdatePermissionKeyNotifier implements Runnable {
    public final NERtcCallbackEx callback;
    public final String permissionKey;
    public final int permission;
    public final long code;

    public UpdatePermissionKeyNotifier(NERtcCallbackEx callback, String permissionKey, int permission, long code) {
        this.callback = callback;
        this.permissionKey = permissionKey;
        this.permission = permission;
        this.code = code;
    }

    @Override
    public final void run() {
        // The long code is narrowed to int. Values outside int range wrap, e.g. 4294967297L
        // becomes 1.
        this.callback.onUpdatePermissionKey(this.permissionKey, this.permission, (int) this.code);
    }
}
