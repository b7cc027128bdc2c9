package com.netease.lava.webrtc;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Stand-in for the EGL10 context holder: there is no display here, so no EGL context or surface
 * is made. It keeps the shared context; the surface bookkeeping is {@link EglSurfaceStandIn}'s.
 */
public class EglBase10Impl extends EglSurfaceStandIn {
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

    public EglBase10Impl(Context sharedContext, int[] configAttributes) {
        super(TAG, configAttributes);
        this.sharedContext = sharedContext;
    }

    @Override
    public EglBase.Context getEglBaseContext() {
        return sharedContext != null ? sharedContext : new Context(null);
    }
}
