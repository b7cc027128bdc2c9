package com.netease.lava.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the SurfaceView renderer: there is no display to draw on, so frames go to a
 * {@link RenderStandIn}, which reports them to the renderer events as if drawn.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private static final String TAG = "SurfaceViewRenderer";
    private final RenderStandIn renderer = new RenderStandIn(TAG);

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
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
