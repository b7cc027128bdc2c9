/*
 * Reports whether local publishing fell back to audio only, turning the stored main-stream flag
 * into the matching video stream type enum when run.
 */
package com.netease.lava.nertc.demo.callbacks;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

public final class LocalPublishFallbackNotifier implements Runnable {
    public final NERtcCallbackEx callback;
    public final boolean isMainStream;
    public final boolean isFallback;

    /**
     * The argument order is isFallback and then isMainStream, the reverse of the field
     * declarations, so check positions when constructing.
     */
    public LocalPublishFallbackNotifier(NERtcCallbackEx callback, boolean isFallback, boolean isMainStream) {
        this.callback = callback;
        this.isFallback = isFallback;
        this.isMainStream = isMainStream;
    }

    @Override
    public final void run() {
        // A true flag selects the main stream type and a false flag selects the sub stream type.
        this.callback.onLocalPublishFallbackToAudioOnly(this.isFallback, this.isMainStream ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain : NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
    }
}
