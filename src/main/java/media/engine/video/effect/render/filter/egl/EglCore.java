package media.engine.video.effect.render.filter.egl;

import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * The EGL display, surface and context of a GL effect and its two shader programs.
 */
public class EglCore {
    public EGLDisplay eglDisplay;
    public EGLSurface eglSurface;
    public EGLContext eglContext;
    public int drawProgram;
    public int copyProgram;
}
