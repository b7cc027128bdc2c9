/*
 * Defers a mixing state report: running the task passes the fixed state 5 to the held callback,
 * which is its only field.
 */
package com.netease.lava.nertc.demo.callbacks;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public final class AudioMixingState5Notifier implements Runnable {
    public final NERtcCallbackEx callback;

    public AudioMixingState5Notifier(NERtcCallbackEx callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onAudioMixingStateChanged(5);
    }
}
