package com.netease.lava.nertc.sdk.audio;

/**
 * Main or sub audio stream.
 */
public enum NERtcAudioStreamType {
    kNERtcAudioStreamTypeMain,
    kNERtcAudioStreamTypeSub
}
