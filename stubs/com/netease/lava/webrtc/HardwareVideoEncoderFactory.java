package com.netease.lava.webrtc;

/**
 * Stand-in for the hardware encoder factory of the native engine: the engine that would ask it
 * for encoders is itself a stand-in, so it only keeps the shared context and the settings.
 */
public class HardwareVideoEncoderFactory implements VideoEncoderFactory {
    private final EglBase.Context sharedContext;
    private final CompatVideoCodecInfo codecInfo;

    public HardwareVideoEncoderFactory(EglBase.Context sharedContext,
            CompatVideoCodecInfo codecInfo) {
        this.sharedContext = sharedContext;
        this.codecInfo = codecInfo;
    }
}
