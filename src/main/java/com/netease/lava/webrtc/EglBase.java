package com.netease.lava.webrtc;

import javax.microedition.khronos.egl.EGL10;

/**
 * An EGL context with at most one surface, shared by the capture and render threads.
 */
public interface EglBase {

    /**
     * A shareable EGL context.
     */
    interface Context {
        long getNativeEglContext();
    }

    /**
     * The EGL configurations the engine asks for.
     */
    enum ConfigType {
        kConfigType_PLAIN,
        kConfigType_PIXEL_BUFFER
    }

    int EGL_OPENGL_ES2_BIT = 4;

    int[] CONFIG_PLAIN = {
            EGL10.EGL_RED_SIZE, 8,
            EGL10.EGL_GREEN_SIZE, 8,
            EGL10.EGL_BLUE_SIZE, 8,
            EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
            EGL10.EGL_NONE
    };

    int[] CONFIG_PIXEL_BUFFER = {
            EGL10.EGL_RED_SIZE, 8,
            EGL10.EGL_GREEN_SIZE, 8,
            EGL10.EGL_BLUE_SIZE, 8,
            EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
            EGL10.EGL_NONE
    };

    void createDummyPbufferSurface();

    Context getEglBaseContext();

    void makeCurrent();

    void release();
}
