/*
 * Defers a mixing state report: running the task passes the fixed state 1 to the held callback,
 * which is its only field.
 */
package com.netease.lava.nertc.demo.callbacks;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public final class AudioMixingState1Notifier implements Runnable {
    public final NERtcCallbackEx callback;

    public AudioMixingState1Notifier(NERtcCallbackEx callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onAudioMixingStateChanged(1);
    }
}
