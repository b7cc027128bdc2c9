package com.netease.lava.nertc.sdk.audio;

import java.nio.ByteBuffer;

/**
 * An audio frame handed to NERtcAudioFrameObserver.
 */
public abstract class NERtcAudioFrame {
    public abstract ByteBuffer getData();

    public abstract NERtcAudioFormat getFormat();
}
