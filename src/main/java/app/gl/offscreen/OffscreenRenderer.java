package app.gl.offscreen;

import media.engine.video.effect.render.filter.egl.EglCore;
import media.engine.video.effect.render.filter.processing.FrameProcessor;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The offscreen pipeline of a GL effect: its EGL core, its frame processor and the frame buffers
 * and textures it draws into. The lock guards the processor.
 */
public class OffscreenRenderer {
    public final Lock lock = new ReentrantLock();
    public FrameProcessor processor;
    public EglCore eglCore;
    public int auxFrameBuffer;
    public int auxTexture;
    public int frameBuffer;
    public int frameTexture;
}
