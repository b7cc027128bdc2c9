package com.netease.lava.webrtc;

import android.graphics.Matrix;

/**
 * A video frame: a reference-counted buffer with a rotation and a timestamp.
 */
public class VideoFrame {

    /**
     * Frame pixels. Buffers are reference counted: retain() adds a holder, release() drops one and
     * the last release frees the pixels.
     */
    public interface Buffer {
        /**
         * The kind of storage a buffer holds.
         */
        enum BufferType {
            kBufferTypeI420,
            kBufferTypeNV21,
            kBufferTypeTexture
        }

        int getWidth();

        int getHeight();

        /**
         * Returns the pixels as I420, in a buffer the caller releases.
         */
        I420Buffer toI420();

        BufferType getInternalBufferType();

        void retain();

        void release();
    }

    /**
     * Planar YUV 4:2:0 pixels.
     */
    public interface I420Buffer extends Buffer {
        java.nio.ByteBuffer getDataY();

        java.nio.ByteBuffer getDataU();

        java.nio.ByteBuffer getDataV();

        int getStrideY();

        int getStrideU();

        int getStrideV();
    }

    /**
     * Pixels held in a GL texture.
     */
    public interface TextureBuffer extends Buffer {
        enum Type {
            OES,
            RGB
        }

        Type getType();

        int getTextureId();

        /**
         * Maps unit texture coordinates to the coordinates to sample.
         */
        Matrix getTransformMatrix();
    }

    /**
     * A texture that belongs to someone else and is only wrapped for the frame's way through.
     */
    public interface WrapTextureBuffer extends Buffer {
        int getTextureId();

        Matrix getTransformMatrix();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;
    private boolean dualFrame;
    private boolean isMirror;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        if (buffer == null) {
            throw new IllegalArgumentException("buffer not allowed to be null");
        }
        if (rotation % 90 != 0) {
            throw new IllegalArgumentException("rotation must be a multiple of 90");
        }
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public void setDualFrame(boolean dualFrame) {
        this.dualFrame = dualFrame;
    }

    public void setIsMirror(boolean isMirror) {
        this.isMirror = isMirror;
    }

    public void retain() {
        buffer.retain();
    }

    public void release() {
        buffer.release();
    }
}
