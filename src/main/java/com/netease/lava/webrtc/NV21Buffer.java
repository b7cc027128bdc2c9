package com.netease.lava.webrtc;

import java.nio.ByteBuffer;

/**
 * A camera preview frame in NV21: a full Y plane followed by interleaved V and U samples.
 */
public class NV21Buffer implements VideoFrame.Buffer {
    private final byte[] data;
    private final int width;
    private final int height;
    private final RefCountDelegate refCountDelegate;

    public NV21Buffer(byte[] data, int width, int height, Runnable releaseCallback) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.refCountDelegate = new RefCountDelegate(releaseCallback);
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Converts to I420: the Y plane is copied and the VU pairs are split into a U and a V plane.
     */
    @Override
    public VideoFrame.I420Buffer toI420() {
        final JavaI420Buffer i420 = JavaI420Buffer.allocate(width, height);
        final int chromaWidth = (width + 1) / 2;
        final int chromaHeight = (height + 1) / 2;
        final ByteBuffer dstY = i420.getDataY();
        final ByteBuffer dstU = i420.getDataU();
        final ByteBuffer dstV = i420.getDataV();
        final int strideY = i420.getStrideY();
        final int strideU = i420.getStrideU();
        final int strideV = i420.getStrideV();
        for (int row = 0; row < height; row++) {
            dstY.position(row * strideY);
            dstY.put(data, row * width, width);
        }
        // Rows of the chroma plane are width bytes long, VU pairs for every two pixels.
        final int uvStart = width * height;
        final int uvStride = chromaWidth * 2;
        for (int row = 0; row < chromaHeight; row++) {
            for (int col = 0; col < chromaWidth; col++) {
                final int src = uvStart + row * uvStride + col * 2;
                dstV.put(row * strideV + col, data[src]);
                dstU.put(row * strideU + col, data[src + 1]);
            }
        }
        return i420;
    }

    @Override
    public BufferType getInternalBufferType() {
        return BufferType.kBufferTypeNV21;
    }

    @Override
    public void retain() {
        refCountDelegate.retain();
    }

    @Override
    public void release() {
        refCountDelegate.release();
    }
}
