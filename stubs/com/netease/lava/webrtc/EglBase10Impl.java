package com.netease.lava.webrtc;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Stand-in for the EGL10 context holder: there is no display here, so no EGL context or surface
 * is made. It keeps the shared context, its config and whether a surface exists and is current,
 * and refuses use after release.
 */
public class EglBase10Impl implements EglBase {
    private static final String TAG = "EglBase10Impl";

    /**
     * Wraps an EGL10 context for sharing.
     */
    public static class Context implements EglBase.Context {
        private final EGLContext eglContext;

        public Context(EGLContext eglContext) {
            this.eglContext = eglContext;
        }

        @Override
        public long getNativeEglContext() {
            // EGL10 gives Java no handle; native code reads it from the current context.
            return 0;
        }
    }

    private final Context sharedContext;
    private final int[] configAttributes;
    private boolean hasSurface;
    private boolean current;
    private boolean released;

    public EglBase10Impl(Context sharedContext, int[] configAttributes) {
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
