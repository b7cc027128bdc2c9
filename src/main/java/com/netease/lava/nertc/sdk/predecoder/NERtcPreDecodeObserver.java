package com.netease.lava.nertc.sdk.predecoder;

/**
 * Receives the encoded media of remote users before it is decoded.
 */
public interface NERtcPreDecodeObserver {
    void onFrame(NERtcPreDecodeFrameInfo frameInfo);
}
