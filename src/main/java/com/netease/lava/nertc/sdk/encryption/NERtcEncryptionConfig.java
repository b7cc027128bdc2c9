package com.netease.lava.nertc.sdk.encryption;

/**
 * Media encryption: the mode and its key.
 */
public class NERtcEncryptionConfig {

    /**
     * Sent by ordinal.
     */
    public enum EncryptionMode {
        GMCryptoSM4ECB
    }

    public EncryptionMode mode;
    public String key;

    public NERtcEncryptionConfig(EncryptionMode mode, String key) {
        this.mode = mode;
        this.key = key;
    }
}
