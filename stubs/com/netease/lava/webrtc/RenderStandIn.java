package com.netease.lava.webrtc;

import android.os.SystemClock;

/**
 * Stand-in for the EGL render loop shared by the view renderers: with no display nothing is
 * drawn. Each frame handed in while initialised counts as rendered: the first one and every size
 * or rotation change are reported, the received and rendered frame rates are reported once per
 * interval, and the time spent on the last frame is kept.
 */
public class RenderStandIn {
    private final String tag;
    private String logName = "";
    private RendererCommon.RendererEvents events;
    private boolean initialized;
    private boolean released;
    private boolean mirror;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;
    private boolean hasImage;
    private int renderTimeMs;
    private int reportIntervalMs = 1000;
    private long intervalStartMs;
    private int framesReceived;
    private int framesRendered;

    public RenderStandIn(String tag) {
        this.tag = tag;
    }

    public synchronized void init(EglBase.Context sharedContext,
            RendererCommon.RendererEvents rendererEvents) {
        if (initialized) {
            throw new IllegalStateException(logName + "Already initialized");
        }
        Logging.d(tag, logName + "init, shared context: " + sharedContext);
        events = rendererEvents;
        initialized = true;
        released = false;
        firstFrameRendered = false;
        frameWidth = 0;
        frameHeight = 0;
        frameRotation = 0;
        intervalStartMs = SystemClock.elapsedRealtime();
        framesReceived = 0;
        framesRendered = 0;
    }

    public synchronized void release() {
        Logging.d(tag, logName + "release");
        initialized = false;
        released = true;
        events = null;
        hasImage = false;
    }

    public synchronized boolean isReleased() {
        return released;
    }

    public synchronized void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public synchronized void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public synchronized void setLogName(String logName) {
        this.logName = logName + ": ";
    }

    public synchronized void setReportFpsInterval(int intervalMs) {
        this.reportIntervalMs = intervalMs;
    }

    public synchronized int getRenderTime() {
        return renderTimeMs;
    }

    public synchronized void clearImage() {
        hasImage = false;
    }

    public void onFrame(VideoFrame frame) {
        final long startMs = SystemClock.elapsedRealtime();
        RendererCommon.RendererEvents listener;
        boolean first = false;
        boolean resized = false;
        int receivedFps = -1;
        int renderedFps = -1;
        synchronized (this) {
            framesReceived++;
            if (!initialized) {
                return;
            }
            listener = events;
            framesRendered++;
            hasImage = true;
            final int width = frame.getBuffer().getWidth();
            final int height = frame.getBuffer().getHeight();
            if (!firstFrameRendered) {
                firstFrameRendered = true;
                first = true;
            }
            if (width != frameWidth || height != frameHeight
                    || frame.getRotation() != frameRotation) {
                frameWidth = width;
                frameHeight = height;
                frameRotation = frame.getRotation();
                resized = true;
            }
            final long elapsedMs = startMs - intervalStartMs;
            if (reportIntervalMs > 0 && elapsedMs >= reportIntervalMs) {
                receivedFps = (int) (framesReceived * 1000L / elapsedMs);
                renderedFps = (int) (framesRendered * 1000L / elapsedMs);
                intervalStartMs = startMs;
                framesReceived = 0;
                framesRendered = 0;
            }
        }
        if (listener != null) {
            if (resized) {
                listener.onFrameResolutionChanged(frameWidth, frameHeight, frameRotation);
            }
            if (first) {
                listener.onFirstFrameRendered();
            }
            if (receivedFps >= 0) {
                listener.onReceivedFps(receivedFps);
                listener.onRendererFps(renderedFps);
            }
        }
        synchronized (this) {
            renderTimeMs = (int) (SystemClock.elapsedRealtime() - startMs);
        }
    }
}
