package com.netease.lava.webrtc;

import java.nio.ByteBuffer;

/**
 * Direct buffers for frame data. The Java heap owns them, so freeing has nothing to do.
 */
public class JniCommon {
    public static ByteBuffer nativeAllocateByteBuffer(int size) {
        return ByteBuffer.allocateDirect(size);
    }

    public static void nativeFreeByteBuffer(ByteBuffer buffer) {
    }
}
