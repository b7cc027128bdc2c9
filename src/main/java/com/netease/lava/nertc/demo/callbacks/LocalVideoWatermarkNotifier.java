/*
 * Reports a local video watermark state, mapping the stored integer stream type onto the SDK's
 * stream type enum and passing the state value through unchanged.
 */
package com.netease.lava.nertc.demo.callbacks;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

public final class LocalVideoWatermarkNotifier implements Runnable {
    public final NERtcCallbackEx callback;
    public final int streamType;
    public final int watermarkState;

    public LocalVideoWatermarkNotifier(NERtcCallbackEx callback, int streamType, int watermarkState) {
        this.callback = callback;
        this.streamType = streamType;
        this.watermarkState = watermarkState;
    }

    @Override
    public final void run() {
        // Only a streamType of exactly 2 yields the main stream; every other value, for example 0
        // or 1, yields the sub stream.
        callback.onLocalVideoWatermarkState(streamType == 2 ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain : NERtcVideoStreamType.kNERtcVideoStreamTypeSub, watermarkState);
    }
}
