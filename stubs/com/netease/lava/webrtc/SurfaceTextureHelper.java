package com.netease.lava.webrtc;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Stand-in for the SurfaceTexture helper: there is no EGL context to attach an OES texture to,
 * so the texture name comes from {@link GlUtil}. Each frame the SurfaceTexture reports is handed
 * to the listener as an OES texture frame of the set size, on the helper's own thread.
 */
public class SurfaceTextureHelper {
    private static final String TAG = "SurfaceTextureHelper";

    private final Handler handler;
    private final int oesTextureId;
    private final SurfaceTexture surfaceTexture;
    private final YuvConverter yuvConverter = new YuvConverter();
    private VideoSink listener;
    private int textureWidth;
    private int textureHeight;
    private boolean isQuitting;

    public static SurfaceTextureHelper create(final String threadName,
            final EglBase.Context sharedContext) {
        final HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        final Handler handler = new Handler(thread.getLooper());
        return ThreadUtils.invokeAtFrontUninterruptibly(
                handler, () -> new SurfaceTextureHelper(handler));
    }

    private SurfaceTextureHelper(Handler handler) {
        this.handler = handler;
        oesTextureId = GlUtil.generateTexture(0);
        surfaceTexture = new SurfaceTexture(oesTextureId);
        surfaceTexture.setOnFrameAvailableListener(st -> tryDeliverTextureFrame(), handler);
    }

    public void startListening(final VideoSink listener) {
        if (this.listener != null) {
            throw new IllegalStateException("SurfaceTextureHelper listener has already been set.");
        }
        handler.post(() -> this.listener = listener);
    }

    public void stopListening() {
        Logging.d(TAG, "stopListening()");
        ThreadUtils.invokeAtFrontUninterruptibly(handler, () -> listener = null);
    }

    public void setTextureSize(int textureWidth, int textureHeight) {
        if (textureWidth <= 0 || textureHeight <= 0) {
            throw new IllegalArgumentException(
                    "Texture size must be positive: " + textureWidth + "x" + textureHeight);
        }
        surfaceTexture.setDefaultBufferSize(textureWidth, textureHeight);
        handler.post(() -> {
            this.textureWidth = textureWidth;
            this.textureHeight = textureHeight;
        });
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public Handler getHandler() {
        return handler;
    }

    public void dispose() {
        Logging.d(TAG, "dispose()");
        ThreadUtils.invokeAtFrontUninterruptibly(handler, () -> {
            isQuitting = true;
            listener = null;
            surfaceTexture.release();
            yuvConverter.release();
            handler.getLooper().quit();
        });
    }

    private void tryDeliverTextureFrame() {
        if (isQuitting || listener == null || textureWidth == 0 || textureHeight == 0) {
            return;
        }
        surfaceTexture.updateTexImage();
        final float[] transformMatrix = new float[16];
        surfaceTexture.getTransformMatrix(transformMatrix);
        final long timestampNs = surfaceTexture.getTimestamp();
        final TextureBufferImpl buffer = new TextureBufferImpl(textureWidth, textureHeight,
                VideoFrame.TextureBuffer.Type.OES, oesTextureId,
                RendererCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix), handler,
                yuvConverter, null);
        final VideoFrame frame = new VideoFrame(buffer, 0, timestampNs);
        listener.onFrame(frame);
        frame.release();
    }
}
