package com.netease.lava.webrtc;

import java.nio.ByteBuffer;

/**
 * Stand-in for the texture-to-I420 converter: with no GL context a texture can't be read back,
 * so the I420 buffer it returns has the texture's size and black pixels.
 */
public class YuvConverter {
    private boolean released;

    public YuvConverter() {
    }

    public VideoFrame.I420Buffer convert(VideoFrame.TextureBuffer textureBuffer) {
        if (released) {
            throw new IllegalStateException("YuvConverter.convert called on released object");
        }
        final JavaI420Buffer i420 =
                JavaI420Buffer.allocate(textureBuffer.getWidth(), textureBuffer.getHeight());
        fill(i420.getDataY(), (byte) 16);
        fill(i420.getDataU(), (byte) 128);
        fill(i420.getDataV(), (byte) 128);
        return i420;
    }

    /**
     * No GL context is made, so none is an OpenGL ES 3 one.
     */
    public boolean isOpenGles3() {
        return false;
    }

    public void release() {
        released = true;
    }

    private static void fill(ByteBuffer plane, byte value) {
        for (int i = 0; i < plane.capacity(); i++) {
            plane.put(i, value);
        }
    }
}
