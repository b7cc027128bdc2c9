/*
 * Holds four rectangle edges and, when run, builds an Android Rect from them and reports it to the
 * callback as the camera's new focus area.
 */
package com.netease.lava.nertc.demo.callbacks;

import android.graphics.Rect;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public final class CameraFocusNotifier implements Runnable {
    public final NERtcCallbackEx callback;
    public final int right;
    public final int bottom;
    public final int left;
    public final int top;

    /**
     * Arguments come in Rect's own order (left, top, right, bottom), not in the order the fields
     * are declared.
     */
    public CameraFocusNotifier(NERtcCallbackEx callback, int left, int top, int right, int bottom) {
        this.callback = callback;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void run() {
        // A new Rect is built on every run, so each call hands the callback its own instance.
        callback.onCameraFocusChanged(new Rect(left, top, right, bottom));
    }
}
