/*
 * Receives captured video frames and passes them to a native video source, optionally running them
 * first through a process-wide frame filter. Filtered frames are either delivered on the calling
 * thread or queued to a per-instance adapter thread. That thread owns its own EGL context, copies
 * the filtered texture there and converts it to I420. Unfiltered texture frames can be swapped for
 * an I420 copy or a fence-guarded texture wrapper before delivery. releaseCapturerObserver stops
 * further delivery and frees GL objects on the threads that created them.
 */
package com.netease.yunxin.lite.video;

import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import compat.egl.util.factory.EglBaseFactory;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.GlGenericDrawer;
import com.netease.lava.webrtc.GlRectDrawer;
import com.netease.lava.webrtc.GlTextureFrameBuffer;
import com.netease.lava.webrtc.GlUtil;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.lava.webrtc.TimestampAligner;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.VideoFrameDrawer;
import com.netease.lava.webrtc.YuvConverter;
import com.netease.yunxin.lite.util.ContextUtils;
import com.netease.yunxin.lite.util.LooperUtils;
import com.netease.yunxin.lite.video.device.cameracapture.core.CapturerObserver;

/**
 * JNI wrapper for Lite native C++ CapturerObserver object.
 */
public class LiteNativeCapturerObserver implements CapturerObserver {

    /**
     * Native source pointer passed to every native call; set once in the constructor.
     */
    private final long nativeSource;
    private boolean mIsScreenCast;
    /**
     * Written by releaseCapturerObserver and read on the capture and adapter threads, so it is
     * volatile; once true no more frames reach native code.
     */
    private volatile boolean isReleased;

    /**
     * Static, so one setEGLBase call decides for every instance whether filtered frames go through
     * the adapter thread.
     */
    private static boolean useAdaptThread = false;

    /**
     * Context the adapter thread's EGL base shares with, so the filter's output texture can be
     * read there; it is read only when that EGL base is first created.
     */
    private static EglBase.Context sharedContext;
    /**
     * Size last allocated for dstTextureId; both start at 0, so the first copied texture always
     * allocates.
     */
    private int mWidth, mHeight;

    public Handler adapterHandler;
    /**
     * These three are created lazily on the adapter thread for the first filtered texture frame
     * and deleted there by the release task.
     */
    private EglBase mEglBase;
    private int frameBufferId;
    private int dstTextureId;
    public YuvConverter yuvConverter;

    /**
     * Shared by all instances; volatile so a filter set from any thread is seen by the capture
     * thread.
     */
    private static volatile IVideoFrameFilter videoFrameFilter;
    private static String TAG = "LavaNativeCapturerObserver";
    /**
     * Handler on the first frame-delivering thread that has a looper; release posts the drawer and
     * RGB framebuffer cleanup to it.
     */
    private Handler cameraHandler;
    /**
     * Single target reused by every convertToRGB call, so each call overwrites the previous
     * result's texture.
     */
    private final GlTextureFrameBuffer rgbTextureFrameBuffer =
            new GlTextureFrameBuffer(GLES20.GL_RGBA);
    private final GlGenericDrawer drawer = new GlRectDrawer();

    @CalledByNative
    public LiteNativeCapturerObserver(long nativeSource, boolean isScreenCast) {
        this.nativeSource = nativeSource;
        this.mIsScreenCast = isScreenCast;
        isReleased = false;
        HandlerThread mHandlerThread = new HandlerThread("AdapterThread");
        mHandlerThread.start();
        adapterHandler = new Handler(mHandlerThread.getLooper());
        yuvConverter = new YuvConverter();
        Logging.d(TAG, "ctor ");
    }

    /** Notify native source the event of capturer starting. */
    private static native void nativeCapturerStarted(long source, boolean success);

    /** Notify native source the event of capturer stopped. */
    private static native void nativeCapturerStopped(long source);

    /** Notify native source a frame has been captured. */
    private static native void nativeOnFrameCaptured(long source, int width, int height, int rotation, long timeStamp, long beautyProcessTimeNs, long replacevideoprocess, VideoFrame.Buffer frameBuffer);

    /**
     * Static: the context and the adapt-thread flag apply to all instances, and must be set before
     * an adapter thread first builds its EGL base.
     */
    public static void setEGLBase(EglBase.Context sharedContext) {
        LiteNativeCapturerObserver.sharedContext = sharedContext;
        useAdaptThread = ContextUtils.isUseAdaptThread();
        Logging.d(TAG, "setEGLBase: " + LiteNativeCapturerObserver.sharedContext + " useAdaptThread " + useAdaptThread);
    }

    public static void setFilter(IVideoFrameFilter frameFilter) {
        videoFrameFilter = frameFilter;
    }


    /**
     * Draws a texture frame into the RGBA framebuffer with a vertical flip and returns it as an
     * RGB texture buffer tied to a GPU fence. Its GL calls need a current context on this thread
     * that can use both the source texture and the framebuffer.
     */
    public VideoFrame.Buffer convertToRGB(VideoFrame.TextureBuffer buffer) {
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        Matrix transformMatrix = buffer.getTransformMatrix();
        TextureBufferImpl textureBufferImpl = (TextureBufferImpl) buffer;
        Handler handler = textureBufferImpl.getHandler();
        YuvConverter yuvConverter = textureBufferImpl.getYuvConverter();
        Matrix matrix = new Matrix();
        matrix.reset();
        // The three steps compose to y' = 0.5 - (y - 0.5) = 1 - y, so y = 0.25 maps to 0.75 while
        // x is unchanged.
        matrix.preTranslate(0.5f, 0.5f);

        matrix.preScale(1f, -1f);

        matrix.preTranslate(-0.5f, -0.5f);
        rgbTextureFrameBuffer.setSize(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, rgbTextureFrameBuffer.getFrameBufferId());
        GlUtil.checkNoGLES2Error("glBindFramebuffer");
        VideoFrameDrawer.drawTexture(
                drawer,
                textureBufferImpl,
                matrix,
                width,
                height,
                /* viewportX= */ 0,
                /* viewportY= */ 0,
                width,
                height);
        GlUtil.checkNoGLES2Error("convertToRGB");
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The fence comes after the draw and is flushed so it is submitted; the returned buffer
        // carries it as its sync point.
        long syncPoint = GLES30.glFenceSync(GLES30.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
        GLES30.glFlush();
        TextureBufferImpl textureBuffer = new TextureBufferImpl(width, height, VideoFrame.TextureBuffer.Type.RGB,
                rgbTextureFrameBuffer.getTextureId(), transformMatrix,
                handler, yuvConverter, null, syncPoint);
        return textureBuffer;

    }

    /**
     * Casts to a texture buffer unconditionally, so callers must pass a texture frame, which
     * isNeedReplaceVideoFrame ensures. With needGpuSync the texture is fence-wrapped when the sync
     * setting is on, the converter reports OpenGL ES 3 and the API level is 26 or later; otherwise
     * it is copied to I420. Without needGpuSync the buffer is returned as is.
     */
    public VideoFrame.Buffer doReplaceVideoFrame(VideoFrame videoFrame, boolean needGpuSync) {
        VideoFrame.Buffer buffer = videoFrame.getBuffer();
        VideoFrame.TextureBuffer textureBuffer = (VideoFrame.TextureBuffer) buffer;
        VideoFrame.Buffer resultBuffer;
        if (needGpuSync) {
            TextureBufferImpl textureBufferImpl = (TextureBufferImpl) buffer;
            boolean isOpenGLES3 = textureBufferImpl.getYuvConverter().isOpenGles3();
            if (ContextUtils.isUseCaptureFormatSyncGPU() && isOpenGLES3
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                resultBuffer = syncGPUInterruptRefCount(textureBuffer);
            } else {
                resultBuffer = buffer.toI420();
            }
        } else {
            resultBuffer = buffer;
        }
        return resultBuffer;
    }

    /**
     * True only for texture frames with format conversion enabled on a non-screen-cast observer; a
     * camera texture frame with conversion off is passed through unchanged.
     */
    public boolean isNeedReplaceVideoFrame(VideoFrame videoFrame) {
        return videoFrame.getBuffer().getInternalBufferType() == VideoFrame.Buffer.BufferType.kBufferTypeTexture
                && ContextUtils.isUseCaptureFormatConvert()
                && !mIsScreenCast;
    }

    @Override
    public void onCapturerStarted(boolean success) {
        nativeCapturerStarted(nativeSource, success);
    }

    @Override
    public void onCapturerStopped() {
        nativeCapturerStopped(nativeSource);
    }

    /**
     * Set when a filtered frame was queued on the adapter thread, so the unfiltered path clears
     * those queued tasks once when it takes over.
     */
    private boolean hasCallbacks = false;
    @Override
    public void onFrameCaptured(VideoFrame videoFrame) {
        // Set only once; a thread without a looper leaves it null, and release then frees the
        // drawer and framebuffer on its own thread.
        if (cameraHandler == null && Looper.myLooper() != null) {
            cameraHandler = new Handler(Looper.myLooper());
        }
        // Passed to native code as the frame's capture timestamp, and the start of the filter
        // timing.
        long startCameraCaptureTimeStampNs = TimestampAligner.getRtcTimeNanos();
        // A null result from the filter falls through to the unfiltered path below with the
        // original frame.
        if (videoFrameFilter != null && !mIsScreenCast) {
            VideoFrame sdkVideoFrame = videoFrameFilter.onVideoFrameFilter(videoFrame);
            if (sdkVideoFrame != null) {
                long beautyProcessTimeNs = TimestampAligner.getRtcTimeNanos() - startCameraCaptureTimeStampNs;
                if (!useAdaptThread && !isReleased) {
                    nativeOnFrameCaptured(nativeSource, sdkVideoFrame.getBuffer().getWidth(),
                            sdkVideoFrame.getBuffer().getHeight(), sdkVideoFrame.getRotation(), startCameraCaptureTimeStampNs,
                            beautyProcessTimeNs, 0L, sdkVideoFrame.getBuffer());
                    return;
                }
                if (adapterHandler != null) {
                    // Retained before posting so it survives until the task drops the reference,
                    // through sourceBuffer.release or the final release.
                    sdkVideoFrame.retain();
                    if (adapterHandler.post(new Runnable() {
                        @Override
                        public void run() {


                            long replaceVideoStartNs = TimestampAligner.getRtcTimeNanos();
                            if (mEglBase == null) {
                                mEglBase = EglBaseFactory.createEglBase(sharedContext, EglBase.CONFIG_PIXEL_BUFFER);
                                mEglBase.createDummyPbufferSurface();
                                mEglBase.makeCurrent();
                                int[] extraFrameBufferArray = new int[1];
                                GLES20.glGenFramebuffers(1, extraFrameBufferArray, 0);
                                frameBufferId = extraFrameBufferArray[0];
                                dstTextureId = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
                                Logging.d(TAG, "onFrameCaptured, make current\uff01 Generate fbo:" + frameBufferId + " dstTextureId: " + dstTextureId);
                            }

                            VideoFrame videoFrameOfRtc = sdkVideoFrame;

                            long replaceVideoProcessCostTimeNs = 0;
                            // Only TextureBufferImpl frames are copied; other buffers are
                            // delivered as they are and replaceVideoProcessCostTimeNs stays 0.
                            if (videoFrameOfRtc.getBuffer() instanceof TextureBufferImpl) {
                                TextureBufferImpl sourceBuffer = (TextureBufferImpl) videoFrameOfRtc.getBuffer();
                                // Reallocates only on a size change: 1280x720 followed by 1280x720
                                // reuses the texture, while a following 640x480 reallocates it.
                                if (mWidth != sourceBuffer.getWidth() || mHeight != sourceBuffer.getHeight()) {
                                    mWidth = sourceBuffer.getWidth();
                                    mHeight = sourceBuffer.getHeight();
                                    GlUtil.allocateTexture(dstTextureId, GLES20.GL_RGB, mWidth, mHeight);
                                }

                                // Copying into this context's own texture lets the filter's buffer
                                // be released straight away.
                                GlUtil.copyTexture(sourceBuffer.getTextureId(), frameBufferId,
                                        dstTextureId, sourceBuffer.getWidth(), sourceBuffer.getHeight());

                                VideoFrame.TextureBuffer newSourceBuffer = new TextureBufferImpl(sourceBuffer.getWidth(), sourceBuffer.getHeight(), sourceBuffer.getType(),
                                        dstTextureId, sourceBuffer.getTransformMatrix(), adapterHandler, yuvConverter, null);
                                sourceBuffer.release();
                                VideoFrame newVideoFrame = new VideoFrame(newSourceBuffer.toI420(), videoFrameOfRtc.getRotation(), videoFrameOfRtc.getTimestampNs());
                                videoFrameOfRtc = newVideoFrame;
                                replaceVideoProcessCostTimeNs = TimestampAligner.getRtcTimeNanos() - replaceVideoStartNs;
                            }
                            // Checked again because release may have run while this task waited in
                            // the queue; the frame is released either way.
                            if (!isReleased) {
                                nativeOnFrameCaptured(nativeSource, videoFrameOfRtc.getBuffer().getWidth(),
                                        videoFrameOfRtc.getBuffer().getHeight(), videoFrameOfRtc.getRotation(), startCameraCaptureTimeStampNs,
                                        beautyProcessTimeNs, replaceVideoProcessCostTimeNs, videoFrameOfRtc.getBuffer());
                            }
                            videoFrameOfRtc.release();
                        }
                    })) {
                        // Only a post the handler accepted counts; post fails once the adapter
                        // looper has quit.
                        if (!hasCallbacks) {
                            hasCallbacks = true;
                        }
                    }
                    return;
                }
            }
        }

        Handler currentAdapterHandler = adapterHandler;
        if (currentAdapterHandler != null && hasCallbacks) {
            // Drops every task still pending on the adapter thread, so queued filtered frames are
            // not delivered after this unfiltered one.
            currentAdapterHandler.removeCallbacksAndMessages(null);
            hasCallbacks = false;
        }

        long replaceVideoStartNs = TimestampAligner.getRtcTimeNanos();
        boolean needReplaceVideoFrame = isNeedReplaceVideoFrame(videoFrame);
        long replaceVideoProcessCostTimeNs = 0;
        VideoFrame videoFrameOfRtc;
        if (needReplaceVideoFrame) {
            VideoFrame.Buffer newVideoBuffer = doReplaceVideoFrame(videoFrame, true);
            videoFrameOfRtc = new VideoFrame(newVideoBuffer, videoFrame.getRotation(), videoFrame.getTimestampNs());

            replaceVideoProcessCostTimeNs = TimestampAligner.getRtcTimeNanos() - replaceVideoStartNs;
        } else {
            videoFrameOfRtc = videoFrame;
        }
        if (!isReleased) {
            nativeOnFrameCaptured(nativeSource, videoFrameOfRtc.getBuffer().getWidth(),
                    videoFrameOfRtc.getBuffer().getHeight(), videoFrameOfRtc.getRotation(), startCameraCaptureTimeStampNs, 0L,
                    replaceVideoProcessCostTimeNs, videoFrameOfRtc.getBuffer());
        }
        // Only the wrapper built here is released; the incoming frame stays with the caller.
        if (needReplaceVideoFrame) {
            videoFrameOfRtc.release();
        }
    }

    /**
     * isReleased is set first, so frames still in flight stop reaching native code. The drawer and
     * RGB framebuffer are freed on the thread that delivered frames, or directly if none arrived.
     * The adapter task frees the converter and its GL objects, then quits its own looper.
     */
    @CalledByNative
    public void releaseCapturerObserver() {
        Logging.d(TAG, "releaseCapturerObserver.");
        isReleased = true;
        if (cameraHandler != null) {
            cameraHandler.post(
                    () -> {
                        drawer.release();
                        rgbTextureFrameBuffer.release();
                    });
        } else {
            drawer.release();
            rgbTextureFrameBuffer.release();
        }
        if (adapterHandler != null) {
            adapterHandler.post(() -> {
                Logging.d(TAG, "releaseCapturerObserver in handler start");
                if (yuvConverter != null) {
                    yuvConverter.release();
                    yuvConverter = null;
                }

                if (mEglBase != null) {
                    GLES20.glDeleteTextures(1, new int[]{dstTextureId}, 0);
                    dstTextureId = 0;
                    GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
                    frameBufferId = 0;
                    mEglBase.release();
                    mEglBase = null;
                }

                // Clears tasks queued behind this one before quitting, so no later frame task runs
                // after the GL objects are gone.
                adapterHandler.removeCallbacksAndMessages(null);
                LooperUtils.quitSafely(adapterHandler);
                adapterHandler = null;
                Logging.d(TAG, "releaseCapturerObserver in handler end");
            });
        }
    }

    /**
     * Fences the GL commands issued so far and wraps the same texture id, size, type, matrix,
     * handler and converter in a new buffer that carries that fence. The new buffer has no release
     * callback and takes no reference on the source buffer.
     */
    public VideoFrame.Buffer syncGPUInterruptRefCount(VideoFrame.TextureBuffer textureBuffer) {
        long syncPoint = GLES30.glFenceSync(GLES30.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
        GLES30.glFlush();
        VideoFrame.TextureBuffer.Type textureBufferType = textureBuffer.getType();
        int textureBufferWidth = textureBuffer.getWidth();
        int textureBufferHeight = textureBuffer.getHeight();
        Matrix textureBufferMatrix = textureBuffer.getTransformMatrix();
        TextureBufferImpl textureBufferImpl = (TextureBufferImpl) textureBuffer;
        Handler textureBufferHandler = textureBufferImpl.getHandler();
        YuvConverter textureBufferyuvConverter = textureBufferImpl.getYuvConverter();
        TextureBufferImpl textureBufferImpl2 =
                new TextureBufferImpl(
                        textureBufferWidth,
                        textureBufferHeight,
                        textureBufferType,
                        textureBuffer.getTextureId(),
                        textureBufferMatrix,
                        textureBufferHandler,
                        textureBufferyuvConverter,
                        null,
                        syncPoint);
        return textureBufferImpl2;
    }
}
