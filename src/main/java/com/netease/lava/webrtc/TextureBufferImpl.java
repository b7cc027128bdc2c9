package com.netease.lava.webrtc;

import android.graphics.Matrix;
import android.os.Handler;

/**
 * A texture frame: the texture id, its type, the matrix to sample it with, and the thread and
 * converter that can read it back as I420.
 */
public class TextureBufferImpl implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private Type type;
    private int id;
    private final Matrix transformMatrix;
    private final Handler toI420Handler;
    private final YuvConverter yuvConverter;
    private final RefCountDelegate refCountDelegate;
    /**
     * The GPU fence that marks the texture as written, 0 when there is none.
     */
    private final long syncPoint;

    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix,
            Handler toI420Handler, YuvConverter yuvConverter, Runnable releaseCallback) {
        this(width, height, type, id, transformMatrix, toI420Handler, yuvConverter, releaseCallback,
                0);
    }

    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix,
            Handler toI420Handler, YuvConverter yuvConverter, Runnable releaseCallback,
            long syncPoint) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.transformMatrix = transformMatrix;
        this.toI420Handler = toI420Handler;
        this.yuvConverter = yuvConverter;
        this.refCountDelegate = new RefCountDelegate(releaseCallback);
        this.syncPoint = syncPoint;
    }

    @Override
    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public int getTextureId() {
        return id;
    }

    public void setTextureId(int id) {
        this.id = id;
    }

    @Override
    public Matrix getTransformMatrix() {
        return transformMatrix;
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
     * Reads the texture back as I420 on the texture's own thread.
     */
    @Override
    public VideoFrame.I420Buffer toI420() {
        return ThreadUtils.invokeAtFrontUninterruptibly(
                toI420Handler, () -> yuvConverter.convert(this));
    }

    @Override
    public BufferType getInternalBufferType() {
        return BufferType.kBufferTypeTexture;
    }

    @Override
    public void retain() {
        refCountDelegate.retain();
    }

    @Override
    public void release() {
        refCountDelegate.release();
    }

    /**
     * Returns a buffer on the same texture whose matrix first applies the given one; the new
     * buffer holds a reference to this one until it is released itself.
     */
    public TextureBufferImpl applyTransformMatrix(
            Matrix transformMatrix, int newWidth, int newHeight) {
        final Matrix newMatrix = new Matrix(this.transformMatrix);
        newMatrix.preConcat(transformMatrix);
        retain();
        return new TextureBufferImpl(newWidth, newHeight, type, id, newMatrix, toI420Handler,
                yuvConverter, this::release, syncPoint);
    }

    public Handler getHandler() {
        return toI420Handler;
    }

    public YuvConverter getYuvConverter() {
        return yuvConverter;
    }
}
