package com.netease.lava.nertc.sdk;

/**
 * A data channel message to send.
 */
public class NERtcDataExternalFrame {
    public byte[] externalData;
    public int dataSize;
}
