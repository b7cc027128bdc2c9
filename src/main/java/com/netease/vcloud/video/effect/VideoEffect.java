/*
 * Tears down a GL video effect. release shuts down native state, then frees the frame processor
 * under the pipeline's lock. It then destroys the pipeline's GL objects and its EGL surface,
 * context and display, and finally clears the pipeline and the initialized flag. The static native
 * entry points come from the loaded library, and readFrame is left to subclasses.
 */
package com.netease.vcloud.video.effect;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;

import media.engine.video.effect.render.filter.GLVideoEffect;
import media.engine.video.effect.render.filter.egl.EglCore;
import app.gl.offscreen.OffscreenRenderer;
import media.engine.video.effect.render.filter.processing.FrameProcessor;

public abstract class VideoEffect {
    static {
        // Runs once, when the class is first used, so every native method below is bound before
        // any call can reach it.
        System.loadLibrary("videoeffect");
    }

    public final Object lock = new Object();

    public static native int InitAll();

    public static native int UnInitAll();

    public static native int glReadPixelsPBO(int pbo, int width, int height, int channel, int format, int dataType);

    /**
     * release does the GL and EGL teardown only while this is true, then resets it to false, so a
     * second release skips that part.
     */
    public boolean initialized;

    public abstract byte[] readFrame(int width, int height, int angle);

    public void release() {

        // Native shutdown runs on every call, whether or not the GL side was initialized.
        UnInitAll();

        if (initialized) {
            GLVideoEffect effect = (GLVideoEffect) this;
            effect.context = null;

            OffscreenRenderer renderPipeline = effect.renderPipeline;
            if (renderPipeline != null) {
                // The processor is released and cleared while holding the pipeline lock, so other
                // code that takes this lock never sees a half-released processor.
                renderPipeline.lock.lock();
                FrameProcessor processor = renderPipeline.processor;
                if (processor != null) {
                    processor.release();
                    renderPipeline.processor = null;
                }
                renderPipeline.lock.unlock();

                EglCore eglCore = renderPipeline.eglCore;
                if (eglCore != null) {
                    try {
                        // Below API 21 only EGL objects are destroyed, and the surface is
                        // destroyed before the context is unbound. From 21 on, the GL programs,
                        // framebuffers and textures are deleted first.
                        if (Build.VERSION.SDK_INT < 21) {
                            EGL14.eglDestroySurface(eglCore.eglDisplay, eglCore.eglSurface);
                            EGLDisplay display = renderPipeline.eglCore.eglDisplay;
                            if (display != EGL14.EGL_NO_DISPLAY) {
                                EGLSurface surface = EGL14.EGL_NO_SURFACE;
                                EGL14.eglMakeCurrent(display, surface, surface, EGL14.EGL_NO_CONTEXT);
                                EglCore core = renderPipeline.eglCore;
                                EGL14.eglDestroyContext(core.eglDisplay, core.eglContext);
                                EGL14.eglReleaseThread();
                                EGL14.eglTerminate(renderPipeline.eglCore.eglDisplay);
                            }
                        } else {
                            // These GL deletions act on the current context, so they must run
                            // before eglMakeCurrent unbinds it a few steps later.
                            GLES20.glDeleteProgram(eglCore.drawProgram);
                            GLES20.glDeleteProgram(renderPipeline.eglCore.copyProgram);
                            GLES20.glDeleteFramebuffers(1, new int[]{renderPipeline.auxFrameBuffer}, 0);
                            GLES20.glDeleteTextures(1, new int[]{renderPipeline.auxTexture}, 0);
                            GLES20.glDeleteFramebuffers(1, new int[]{renderPipeline.frameBuffer}, 0);
                            GLES20.glDeleteTextures(1, new int[]{renderPipeline.frameTexture}, 0);
                            EGLDisplay display = renderPipeline.eglCore.eglDisplay;
                            EGLSurface surface = EGL14.EGL_NO_SURFACE;
                            EGL14.eglMakeCurrent(display, surface, surface, EGL14.EGL_NO_CONTEXT);
                            EglCore core = renderPipeline.eglCore;
                            EGL14.eglDestroySurface(core.eglDisplay, core.eglSurface);
                            EglCore contextCore = renderPipeline.eglCore;
                            EGL14.eglDestroyContext(contextCore.eglDisplay, contextCore.eglContext);
                            EGL14.eglTerminate(renderPipeline.eglCore.eglDisplay);
                        }
                    } catch (Exception ignored) {}
                }
                // Any exception during teardown is swallowed, so the pipeline reference is still
                // dropped and initialized is still cleared.
                effect.renderPipeline = null;
            }
            initialized = false;
        }

        // Waits until no other thread holds the lock.
        synchronized (lock) {

        }
    }
}
