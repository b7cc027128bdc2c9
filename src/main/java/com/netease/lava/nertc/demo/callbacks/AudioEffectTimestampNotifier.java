/*
 * Captures an effect id and a timestamp so that a queued task can later pass both values,
 * unchanged, to the callback's audio-effect timestamp update on whichever thread runs it.
 */
package com.netease.lava.nertc.demo.callbacks;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public final class AudioEffectTimestampNotifier implements Runnable {
    public final NERtcCallbackEx callback;
    public final int effectId;
    public final long timeStamp;

    public AudioEffectTimestampNotifier(NERtcCallbackEx callback, int effectId, long timeStamp) {
        this.callback = callback;
        this.effectId = effectId;
        this.timeStamp = timeStamp;
    }

    @Override
    public final void run() {
        callback.onAudioEffectTimestampUpdate(this.effectId, this.timeStamp);
    }
}
