package com.netease.lava.nertc.demo.external;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.webrtc.VideoFrame;

/**
 * A user's video view on the multi-channel screen: a frame around the renderer of one stream,
 * the SDK's view for the internal render or a SurfaceViewRenderer for an external render. The
 * canvases are set up with getRenderer(); the frame itself passes the render calls on to it.
 */
public class DemoRtcVideoView extends FrameLayout implements IVideoRender {

    private final IVideoRender renderer;

    public DemoRtcVideoView(Context context, boolean externalRender, VideoBufferType bufferType) {
        super(context);
        renderer = externalRender ? new SurfaceViewRenderer(context, bufferType) : new NERtcVideoView(context);
        addView((View) renderer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public IVideoRender getRenderer() {
        return renderer;
    }

    @Override
    public boolean isMirror() {
        return renderer.isMirror();
    }

    @Override
    public void setMirror(boolean mirror) {
        renderer.setMirror(mirror);
    }

    @Override
    public boolean isExternalRender() {
        return renderer.isExternalRender();
    }

    @Override
    public void setScalingType(ScalingType scalingType) {
        renderer.setScalingType(scalingType);
    }

    @Override
    public VideoBufferType getVideoBufferType() {
        return renderer.getVideoBufferType();
    }

    @Override
    public void clearImage() {
        renderer.clearImage();
    }

    @Override
    public void onFrame(VideoFrame frame) {
        renderer.onFrame(frame);
    }
}
