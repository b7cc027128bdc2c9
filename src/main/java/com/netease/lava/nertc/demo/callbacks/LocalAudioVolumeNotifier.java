/*
 * Delivers one local volume sample to the callback through both volume-indication overloads, so a
 * listener that overrides either form receives it.
 */
package com.netease.lava.nertc.demo.callbacks;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public final class LocalAudioVolumeNotifier implements Runnable {
    public final NERtcCallbackEx callback;
    public final int volume;
    public final boolean isVoiceActive;

    public LocalAudioVolumeNotifier(NERtcCallbackEx callback, int volume, boolean isVoiceActive) {
        this.callback = callback;
        this.volume = volume;
        this.isVoiceActive = isVoiceActive;
    }

    @Override
    public final void run() {
        // The volume-only overload fires first, followed by the overload that also carries the
        // voice-activity flag.
        callback.onLocalAudioVolumeIndication(volume);
        callback.onLocalAudioVolumeIndication(volume, isVoiceActive);
    }
}
