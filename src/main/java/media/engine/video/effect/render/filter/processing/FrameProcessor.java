package media.engine.video.effect.render.filter.processing;

/**
 * Processes the frames of a GL effect until released.
 */
public class FrameProcessor {
    private boolean released;

    public void release() {
        released = true;
    }
}
