package com.netease.lava.webrtc;

import android.opengl.EGLContext;

/**
 * Stand-in for the EGL14 context holder: there is no display here, so no EGL context or surface
 * is made. It keeps the shared context; the surface bookkeeping is {@link EglSurfaceStandIn}'s.
 */
public class EglBase14Impl extends EglSurfaceStandIn {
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

    public EglBase14Impl(Context sharedContext, int[] configAttributes) {
        super(TAG, configAttributes);
        this.sharedContext = sharedContext;
    }

    @Override
    public EglBase.Context getEglBaseContext() {
        return sharedContext != null ? sharedContext : new Context(null);
    }
}
