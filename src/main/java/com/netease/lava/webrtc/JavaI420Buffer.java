package com.netease.lava.webrtc;

import java.nio.ByteBuffer;

/**
 * An I420 buffer held in Java direct byte buffers.
 */
public class JavaI420Buffer implements VideoFrame.I420Buffer {
    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;
    private final int strideY;
    private final int strideU;
    private final int strideV;
    private final RefCountDelegate refCountDelegate;

    private JavaI420Buffer(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU,
            int strideU, ByteBuffer dataV, int strideV, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.dataY = dataY;
        this.dataU = dataU;
        this.dataV = dataV;
        this.strideY = strideY;
        this.strideU = strideU;
        this.strideV = strideV;
        this.refCountDelegate = new RefCountDelegate(releaseCallback);
    }

    private static void checkCapacity(ByteBuffer data, int width, int height, int stride) {
        // The last row does not necessarily need padding.
        final int minCapacity = stride * (height - 1) + width;
        if (data.capacity() < minCapacity) {
            throw new IllegalArgumentException(
                    "Buffer must be at least " + minCapacity + " bytes, but was " + data.capacity());
        }
    }

    /**
     * Wraps planes the caller owns; releaseCallback runs when the last holder releases.
     */
    public static JavaI420Buffer wrap(int width, int height, ByteBuffer dataY, int strideY,
            ByteBuffer dataU, int strideU, ByteBuffer dataV, int strideV, Runnable releaseCallback) {
        if (dataY == null || dataU == null || dataV == null) {
            throw new IllegalArgumentException("Data buffers cannot be null.");
        }
        if (!dataY.isDirect() || !dataU.isDirect() || !dataV.isDirect()) {
            throw new IllegalArgumentException("Data buffers must be direct byte buffers.");
        }
        // Slice the buffers so that a user's position change has no effect here.
        dataY = dataY.slice();
        dataU = dataU.slice();
        dataV = dataV.slice();
        final int chromaWidth = (width + 1) / 2;
        final int chromaHeight = (height + 1) / 2;
        checkCapacity(dataY, width, height, strideY);
        checkCapacity(dataU, chromaWidth, chromaHeight, strideU);
        checkCapacity(dataV, chromaWidth, chromaHeight, strideV);
        return new JavaI420Buffer(
                width, height, dataY, strideY, dataU, strideU, dataV, strideV, releaseCallback);
    }

    /**
     * Allocates an empty I420 buffer of tightly packed planes.
     */
    public static JavaI420Buffer allocate(int width, int height) {
        final int chromaHeight = (height + 1) / 2;
        final int strideUV = (width + 1) / 2;
        final int yPos = 0;
        final int uPos = yPos + width * height;
        final int vPos = uPos + strideUV * chromaHeight;

        final ByteBuffer buffer =
                JniCommon.nativeAllocateByteBuffer(width * height + 2 * strideUV * chromaHeight);

        buffer.position(yPos);
        buffer.limit(uPos);
        final ByteBuffer dataY = buffer.slice();

        buffer.position(uPos);
        buffer.limit(vPos);
        final ByteBuffer dataU = buffer.slice();

        buffer.position(vPos);
        buffer.limit(vPos + strideUV * chromaHeight);
        final ByteBuffer dataV = buffer.slice();

        return new JavaI420Buffer(width, height, dataY, width, dataU, strideUV, dataV, strideUV,
                () -> JniCommon.nativeFreeByteBuffer(buffer));
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ByteBuffer getDataY() {
        // Slice so the caller's position changes do not reach the shared buffer.
        return dataY.slice();
    }

    @Override
    public ByteBuffer getDataU() {
        return dataU.slice();
    }

    @Override
    public ByteBuffer getDataV() {
        return dataV.slice();
    }

    @Override
    public int getStrideY() {
        return strideY;
    }

    @Override
    public int getStrideU() {
        return strideU;
    }

    @Override
    public int getStrideV() {
        return strideV;
    }

    @Override
    public VideoFrame.I420Buffer toI420() {
        retain();
        return this;
    }

    @Override
    public BufferType getInternalBufferType() {
        return BufferType.kBufferTypeI420;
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
