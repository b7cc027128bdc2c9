/*
 * Adapts an app-supplied external renderer to the engine's render interface. Each incoming frame
 * is copied into a new NERtcVideoFrame, with I420 plane strides and a sized byte array prepared
 * first, then converted by VideoFrameUtils and handed to the renderer. The buffer type the engine
 * should deliver comes from the renderer through LiteHelper. Mirroring, scaling and clearing are
 * ignored; the remaining setters defer to the interface defaults.
 */
package com.netease.lava.nertc.sdk.video;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.impl.VideoFrameUtils;
import com.netease.lava.nertc.impl.lite.LiteHelper;
import com.netease.lava.nertc.sdk.NERtcExternalVideoRenderer;
import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.yunxin.lite.annotation.Keep;
import com.netease.yunxin.lite.video.VideoViewActionListener;

public class NERtcExternalVideoRendererWrapper implements IVideoRender {
    private NERtcExternalVideoRenderer renderer;
    private static final String TAG = "NERtcExternalVideoRendererWrapper";

    public NERtcExternalVideoRendererWrapper(NERtcExternalVideoRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Exposed for native code, which reads the wrapped renderer back through this getter.
     */
    @CalledByNative
    @Keep
    public NERtcExternalVideoRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        // With no renderer or no frame the call does nothing, so no conversion work is spent.
        if (renderer == null) {
            return;
        }
        if (frame == null) {
            return;
        }
        // A fresh frame object per call; nothing is reused between frames.
        NERtcVideoFrame videoFrame = new NERtcVideoFrame();
        videoFrame.width = frame.getBuffer().getWidth();
        videoFrame.height = frame.getBuffer().getHeight();
        videoFrame.rotation = frame.getRotation();
        // Copies the source timestamp, which is in nanoseconds.
        videoFrame.timeStamp = frame.getTimestampNs();
        // Only I420 buffers get strides and a byte array here; other buffer types go to the
        // conversion with just size, rotation and time set.
        if (frame.getBuffer() instanceof VideoFrame.I420Buffer) {
            VideoFrame.I420Buffer i420Buffer = (VideoFrame.I420Buffer) frame.getBuffer();
            // Chroma rows are height halved, rounded up. Example: height 5, strides 8, 4, 4 gives
            // dstH 3 and capacity 5*8 + 3*4 + 3*4 = 64 bytes.
            int dstH = (i420Buffer.getHeight() + 1) / 2;
            int capacity = i420Buffer.getHeight() * i420Buffer.getStrideY() + dstH * i420Buffer.getStrideU() + dstH * i420Buffer.getStrideV();
            videoFrame.strideY = i420Buffer.getStrideY();
            videoFrame.strideU = i420Buffer.getStrideU();
            videoFrame.strideV = i420Buffer.getStrideV();
            // Allocates only when the array is absent or shorter than the three planes need.
            if (videoFrame.data == null || videoFrame.data.length < capacity) {
                videoFrame.data = new byte[capacity];
            }
        }
        // The renderer receives the frame VideoFrameUtils returns, which is not necessarily the
        // prepared object.
        NERtcVideoFrame videoFrame1 = VideoFrameUtils.getNeRTCVideoFrame(frame, false, videoFrame);
        renderer.onRenderFrame(videoFrame1);
    }

    @Override
    public boolean isMirror() {
        return false;
    }

    @Override
    public void setMirror(boolean b) {
        // does not support
    }

    @Override
    public boolean isExternalRender() {
        // Always reports external rendering, whatever setExternalRender was given.
        return true;
    }

    @Override
    public void setExternalRender(boolean b) {
        IVideoRender.super.setExternalRender(b);
    }

    @Override
    public void setScalingType(ScalingType scalingType) {
        // does not support
    }

    @Override
    public VideoBufferType getVideoBufferType() {
        // Without a renderer it logs an error and falls back to raw data.
        if (renderer == null) {
            Logging.e(TAG, "getVideoBufferType renderer is null");
            return VideoBufferType.VIDEO_BUFFER_TYPE_RAW_DATA;
        }
        // LiteHelper maps the renderer's own buffer-type value to the engine's enum.
        return LiteHelper.getBufferType(renderer.getBufferType());
    }

    @Override
    public void setVideoBufferType(VideoBufferType videoBufferType) {
        IVideoRender.super.setVideoBufferType(videoBufferType);
    }

    @Override
    public void setViewActionListener(VideoViewActionListener viewActionListener, int i) {
        IVideoRender.super.setViewActionListener(viewActionListener, i);
    }

    @Override
    public void clearImage() {
        // does not support
    }
}
