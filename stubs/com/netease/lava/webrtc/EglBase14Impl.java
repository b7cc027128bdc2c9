package com.netease.lava.webrtc;

import android.opengl.EGLContext;

/**
 * Stand-in for the EGL14 context holder: there is no display here, so no EGL context or surface
 * is made. It keeps the shared context, its config and whether a surface exists and is current,
 * and refuses use after release.
 */
public class EglBase14Impl implements EglBase {
    private static final String TAG = "EglBase14Impl";

    /**
     * Wraps an EGL14 context for sharing.
     */
    public static class Context implements EglBase.Context {
        private final EGLContext egl14Context;

        public Context(EGLContext eglContext) {
            this.egl14Context = eglContext;
        }

        @Override
        public long getNativeEglContext() {
            return egl14Context == null ? 0 : egl14Context.getNativeHandle();
        }
    }

    private final Context sharedContext;
    private final int[] configAttributes;
    private boolean hasSurface;
    private boolean current;
    private boolean released;

    public EglBase14Impl(Context sharedContext, int[] configAttributes) {
        this.sharedContext = sharedContext;
        this.configAttributes = configAttributes;
        Logging.d(TAG, "created, pixel buffer config: " + (configAttributes == CONFIG_PIXEL_BUFFER));
    }

    @Override
    public void createDummyPbufferSurface() {
        checkIsNotReleased();
        if (hasSurface) {
            throw new RuntimeException("Already has an EGLSurface");
        }
        hasSurface = true;
    }

    @Override
    public EglBase.Context getEglBaseContext() {
        return sharedContext != null ? sharedContext : new Context(null);
    }

    @Override
    public void makeCurrent() {
        checkIsNotReleased();
        if (!hasSurface) {
            throw new RuntimeException("No EGLSurface - can't make current");
        }
        current = true;
    }

    @Override
    public void release() {
        checkIsNotReleased();
        hasSurface = false;
        current = false;
        released = true;
    }

    private void checkIsNotReleased() {
        if (released) {
            throw new RuntimeException("This object has been released");
        }
    }
}
