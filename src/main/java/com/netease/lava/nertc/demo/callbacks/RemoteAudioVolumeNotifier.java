/*
 * Defers a remote volume report, handing the stored array of per-user volume entries and a total
 * level to the callback when run.
 */
package com.netease.lava.nertc.demo.callbacks;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;

public final class RemoteAudioVolumeNotifier implements Runnable {
    public final NERtcCallbackEx callback;
    public final NERtcAudioVolumeInfo[] volumeInfos;
    public final long volumeTotalLevel;

    public RemoteAudioVolumeNotifier(NERtcCallbackEx callback, NERtcAudioVolumeInfo[] volumeInfos, long volumeTotalLevel) {
        this.callback = callback;
        this.volumeInfos = volumeInfos;
        this.volumeTotalLevel = volumeTotalLevel;
    }

    @Override
    public final void run() {
        // The total level is narrowed from long to int, keeping only its low 32 bits, so
        // 4294967298L arrives as 2; the array reference is passed as it is.
        this.callback.onRemoteAudioVolumeIndication(this.volumeInfos, (int) this.volumeTotalLevel);
    }
}
