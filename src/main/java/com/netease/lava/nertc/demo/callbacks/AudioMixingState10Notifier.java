/*
 * Defers a mixing state report: running the task passes the fixed state 10 to the held callback,
 * which is its only field.
 */
package com.netease.lava.nertc.demo.callbacks;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public final class AudioMixingState10Notifier implements Runnable {
    public final NERtcCallbackEx callback;

    public AudioMixingState10Notifier(NERtcCallbackEx callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onAudioMixingStateChanged(10);
    }
}
