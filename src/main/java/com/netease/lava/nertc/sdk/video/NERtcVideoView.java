package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.yunxin.lite.video.VideoViewActionListener;
import com.netease.yunxin.lite.video.render.LiteSurfaceView;

/**
 * A FrameLayout around a centered LiteSurfaceView; the SurfaceView twin of NERtcTextureView.
 * Rendering, scaling, clearing and mirror state all go to the inner view.
 */
public class NERtcVideoView extends FrameLayout implements IVideoRender {
    public LiteSurfaceView mVideoView;
    private VideoViewActionListener viewActionListener;
    private int streamType;

    public NERtcVideoView(Context context) {
        super(context);
        init(context);
    }

    public NERtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mVideoView = new LiteSurfaceView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mVideoView, layoutParams);
    }

    /**
     * Sets the scaling type of the video view.
     * @param scalingType scaling type: 1 fills, 2 balances, anything else fits
     */
    public void setScalingType(int scalingType) {
        ScalingType st = ScalingType.SCALE_ASPECT_FIT;
        switch (scalingType) {
            case 1:
                st = ScalingType.SCALE_ASPECT_FILL;
                break;
            case 2:
                st = ScalingType.SCALE_ASPECT_BALANCED;
                break;
        }
        this.setScalingType(st);
    }

    /**
     * Places the inner surface above other surfaces of the window, for a small view over a large
     * one.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        mVideoView.setZOrderMediaOverlay(isMediaOverlay);
    }

    @Override
    public void setScalingType(ScalingType scalingType) {
        mVideoView.setScalingType(scalingType);
    }

    @Override
    public VideoBufferType getVideoBufferType() {
        return VideoBufferType.VIDEO_BUFFER_TYPE_RAW_DATA;
    }

    @Override
    public void setVisibility(int visibility) {
        mVideoView.setVisibility(visibility);
        super.setVisibility(visibility);
    }

    @Override
    public void clearImage() {
        mVideoView.clearImage();
    }

    @Override
    public void onFrame(VideoFrame frame) {
        mVideoView.onFrame(frame);
    }

    @Override
    public boolean isMirror() {
        return mVideoView.isMirror();
    }

    @Override
    public void setMirror(boolean mirror) {
        // The request goes to the listener with the stream type it was registered with.
        if (viewActionListener != null) {
            viewActionListener.mirrorChange(streamType, mirror);
        }
    }

    @Override
    public boolean isExternalRender() {
        return false;
    }

    @Override
    public void setViewActionListener(VideoViewActionListener viewActionListener, int streamType) {
        this.viewActionListener = viewActionListener;
        this.streamType = streamType;
    }
}
