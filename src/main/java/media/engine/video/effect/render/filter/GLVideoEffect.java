package media.engine.video.effect.render.filter;

import app.gl.offscreen.OffscreenRenderer;

import com.netease.vcloud.video.effect.VideoEffect;

/**
 * A video effect drawn with GL through an offscreen pipeline.
 */
public abstract class GLVideoEffect extends VideoEffect {
    public Object context;
    public OffscreenRenderer renderPipeline;
}
