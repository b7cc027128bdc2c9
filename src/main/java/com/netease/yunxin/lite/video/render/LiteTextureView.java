/*
 * Shows video on a TextureView renderer and exposes it to native code as an IVideoRender. init and
 * release are forced onto the main thread and reference-counted, so the base renderer is released
 * only after as many releases as inits. The other setters translate scaling codes or forward to
 * the base class, and several interface setters do nothing.
 */
package com.netease.yunxin.lite.video.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewParent;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.yunxin.lite.video.VideoViewActionListener;

/**
 * Display the video stream on a TextureView.
 */
public class LiteTextureView extends TextureViewRenderer implements IVideoRender {
    private static final String TAG = "LiteTextureView";
    /**
     * Main-looper handler used to move init and release calls off other threads.
     */
    private static final Handler sMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Count of init calls not yet matched by release; only a drop to zero or below releases the
     * base renderer.
     */
    private int mInitializedCount = 0;

    public LiteTextureView(Context context) {
        super(context);
    }

    public LiteTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public IVideoRender.VideoBufferType getVideoBufferType() {
        // Fixed to raw data; setVideoBufferType ignores its argument.
        return IVideoRender.VideoBufferType.VIDEO_BUFFER_TYPE_RAW_DATA;
    }

    @Override
    @CalledByNative
    public int getRenderTime() {
        return super.getRenderTime();
    }

    @Override
    public boolean isExternalRender() {
        return false;
    }

    @Override
    public boolean isMirror() {
        // Always false, even after setMirror(true), which only reaches the base renderer.
        return false;
    }

    @Override
    public void setVideoBufferType(IVideoRender.VideoBufferType bufferType) {
    }

    @Override
    public void setExternalRender(boolean externalRender) {
    }

    @CalledByNative
    public void setScalingType(int type) {
        Logging.i(TAG, "(0x" + Integer.toHexString(hashCode()) + ")setScalingType: " + type);
        RendererCommon.ScalingType scalingType;
        // Native codes 0, 1 and 2 select fit, fill and balanced; an unknown code returns and
        // leaves the scaling unchanged.
        switch (type) {
            case 0:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
            case 1:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                break;
            case 2:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                break;
            default:
                return;
        }
        super.setScalingType(scalingType);
    }

    @Override
    public void setScalingType(IVideoRender.ScalingType scalingType) {
        Logging.i(TAG, hashCodeToHex() + "setScalingType: " + scalingType);
        RendererCommon.ScalingType type;
        switch (scalingType) {
            case SCALE_ASPECT_FIT:
                type = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
            case SCALE_ASPECT_FILL:
                type = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                break;
            case SCALE_ASPECT_BALANCED:
                type = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                break;
            // Unknown enum values fall back to fit here, unlike the integer overload.
            default:
                type = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
        }
        super.setScalingType(type);
    }


    @Override
    @CalledByNative
    public void setMirror(boolean mirror) {
        Logging.i(TAG, hashCodeToHex() + "setMirror: " + mirror);
        super.setMirror(mirror);
    }

    @Override
    @CalledByNative
    public boolean isReleased() {
        return super.isReleased();
    }

    @Override
    @CalledByNative
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        // Calls from other threads are reposted and return immediately, so the count changes only
        // on the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            sMainThreadHandler.post(() -> init(sharedContext, rendererEvents));
            return;
        }
        // Incremented even if super.init throws below, so each init call needs a matching release.
        ++mInitializedCount;
        Logging.i(TAG, hashCodeToHex() + ", init, sharedContext:" + sharedContext + ", initialized count:" + mInitializedCount);
        // Failures in the base init are logged and swallowed, so the caller gets no exception.
        try {
            super.init(sharedContext, rendererEvents);
        } catch (IllegalStateException illegalStateException) {
            Logging.w(TAG, hashCodeToHex() + ", init, caught illegalStateException:" + illegalStateException);
            illegalStateException.printStackTrace();
        } catch (Exception exception) {
            Logging.w(TAG, hashCodeToHex() + ", init, caught exception:" + exception);
            exception.printStackTrace();
        }
    }

    @Override
    @CalledByNative
    public void release() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            sMainThreadHandler.post(() -> release());
            return;
        }
        // Example: init, init, release leaves 1 and the renderer stays; the next release reaches 0
        // and frees it. Extra releases are clamped back to 0.
        --mInitializedCount;
        Logging.i(TAG, hashCodeToHex() + "release, initialized count:" + mInitializedCount);
        if (mInitializedCount <= 0) {
            mInitializedCount = 0;
            Logging.i(TAG, hashCodeToHex() + "call release");
            super.release();
        }
    }

    private String hashCodeToHex() {
        ViewParent viewParent = getParent();
        // Log prefix of this view's hash as eight hex digits, plus the parent's hash while
        // attached.
        return viewParent == null ? String.format("(0x%08x)", hashCode()) :
                String.format("(0x%08x)", hashCode()) + String.format("(p: %s)", Integer.toHexString(viewParent.hashCode()));
    }

    @Override
    public void setViewActionListener(VideoViewActionListener listener, int position) {
    }

}
