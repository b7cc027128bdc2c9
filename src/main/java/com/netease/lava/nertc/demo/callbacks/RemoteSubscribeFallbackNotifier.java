/*
 * Reports whether a remote user's subscription fell back to audio only, converting the stored
 * main-stream flag into a stream type enum when run and passing the uid along.
 */
package com.netease.lava.nertc.demo.callbacks;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

public final class RemoteSubscribeFallbackNotifier implements Runnable {
    public final NERtcCallbackEx callback;
    public final boolean isMainStream;
    public final boolean isFallback;
    public final long uid;

    /**
     * The arguments run uid, isFallback, isMainStream, which differs from the field declaration
     * order, so check positions when constructing.
     */
    public RemoteSubscribeFallbackNotifier(NERtcCallbackEx callback, long uid, boolean isFallback, boolean isMainStream) {
        this.callback = callback;
        this.uid = uid;
        this.isFallback = isFallback;
        this.isMainStream = isMainStream;
    }

    @Override
    public final void run() {
        // A true isMainStream selects the main stream type and a false one the sub stream type;
        // uid and isFallback pass through untouched.
        this.callback.onRemoteSubscribeFallbackToAudioOnly(this.uid, this.isFallback, this.isMainStream ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain : NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
    }
}
