package com.netease.lava.nertc.sdk.audio;

/**
 * Render mode of spatial audio. Sent by ordinal.
 */
public enum NERtcSpatializerRenderMode {
    kNERtcSpatializerRenderStereoPanning,
    kNERtcSpatializerRenderBinauralHighQuality,
    kNERtcSpatializerRenderBinauralMediumQuality,
    kNERtcSpatializerRenderBinauralLowQuality,
    kNERtcSpatializerRenderBinauralVeryLowQuality
}
