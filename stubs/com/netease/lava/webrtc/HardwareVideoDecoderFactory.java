package com.netease.lava.webrtc;

/**
 * Stand-in for the hardware decoder factory of the native engine: the engine that would ask it
 * for decoders is itself a stand-in, so it only keeps the shared context and the settings.
 */
public class HardwareVideoDecoderFactory implements VideoDecoderFactory {
    private final EglBase.Context sharedContext;
    private final CompatVideoCodecInfo codecInfo;

    public HardwareVideoDecoderFactory(EglBase.Context sharedContext,
            CompatVideoCodecInfo codecInfo) {
        this.sharedContext = sharedContext;
        this.codecInfo = codecInfo;
    }
}
