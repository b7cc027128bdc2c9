package com.netease.lava.nertc.impl.wrapper;

import com.netease.lava.nertc.sdk.video.NERtcVideoEncoderQosObserver;

/**
 * Holds the application's encoder QoS observer for the engine.
 */
public class NERtcVideoEncoderQosObserverWrapper {

    private final NERtcVideoEncoderQosObserver observer;

    public NERtcVideoEncoderQosObserverWrapper(NERtcVideoEncoderQosObserver observer) {
        this.observer = observer;
    }
}
