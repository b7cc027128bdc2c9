package com.netease.lava.nertc.sdk.audio;

/**
 * Sample format of an audio frame.
 */
public enum NERtcAudioType {
    /**
     * 16-bit PCM
     */
    kNERtcAudioTypePCM16(0);

    private final int value;

    NERtcAudioType(int value) {
        this.value = value;
    }

    /**
     * The constant of the engine's value, or null for a value no constant has.
     */
    public static NERtcAudioType find(int value) {
        for (NERtcAudioType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
