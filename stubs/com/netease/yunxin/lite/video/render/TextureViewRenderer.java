package com.netease.yunxin.lite.video.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.RenderStandIn;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.VideoSink;

/**
 * Stand-in for the TextureView renderer: there is no display to draw on, so frames go to a
 * {@link RenderStandIn}, which reports them to the renderer events as if drawn.
 */
public class TextureViewRenderer extends TextureView implements VideoSink {
    private static final String TAG = "TextureViewRenderer";
    private final RenderStandIn renderer = new RenderStandIn(TAG);

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        renderer.init(sharedContext, rendererEvents);
    }

    public void release() {
        renderer.release();
    }

    public boolean isReleased() {
        return renderer.isReleased();
    }

    public void setMirror(boolean mirror) {
        renderer.setMirror(mirror);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        renderer.setScalingType(scalingType);
    }

    public void setLogName(String logName) {
        renderer.setLogName(logName);
    }

    public void setReportFpsInterval(int intervalMs) {
        renderer.setReportFpsInterval(intervalMs);
    }

    public int getRenderTime() {
        return renderer.getRenderTime();
    }

    public void clearImage() {
        renderer.clearImage();
    }

    @Override
    public void onFrame(VideoFrame frame) {
        renderer.onFrame(frame);
    }
}
