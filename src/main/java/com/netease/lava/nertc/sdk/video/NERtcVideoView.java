package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.yunxin.lite.video.render.LiteSurfaceView;

/**
 * A FrameLayout around a centered LiteSurfaceView; the SurfaceView twin of NERtcTextureView.
 */
public class NERtcVideoView extends VideoRenderLayout<LiteSurfaceView> {

    public NERtcVideoView(Context context) {
        super(context, new LiteSurfaceView(context));
    }

    public NERtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs, new LiteSurfaceView(context));
    }

    /**
     * Places the inner surface above other surfaces of the window, for a small view over a large
     * one.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        mVideoView.setZOrderMediaOverlay(isMediaOverlay);
    }
}
