package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.yunxin.lite.video.VideoViewActionListener;

/**
 * A FrameLayout around a centered inner render view. Rendering, scaling, clearing and mirror state
 * all go to the inner view.
 */
abstract class VideoRenderLayout<V extends View & IVideoRender> extends FrameLayout implements IVideoRender {
    public V mVideoView;
    private VideoViewActionListener viewActionListener;
    private int streamType;

    VideoRenderLayout(Context context, V videoView) {
        super(context);
        init(videoView);
    }

    VideoRenderLayout(Context context, AttributeSet attrs, V videoView) {
        super(context, attrs);
        init(videoView);
    }

    private void init(V videoView) {
        mVideoView = videoView;
        // WRAP_CONTENT with centered gravity keeps the inner view sized to its content and placed
        // in the middle of this layout.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mVideoView, layoutParams);
    }

    /**
     * Sets the scaling type of the video view.
     * @param scalingType scaling type: 1 fills, 2 balances, anything else fits
     */
    public void setScalingType(int scalingType) {
        // Any value other than 1 or 2, including 0 and negatives, falls back to aspect fit.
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

    @Override
    public void setScalingType(ScalingType scalingType) {
        mVideoView.setScalingType(scalingType);
    }

    @Override
    public VideoBufferType getVideoBufferType() {
        // Always raw data. setVideoBufferType ignores requests to change it.
        return VideoBufferType.VIDEO_BUFFER_TYPE_RAW_DATA;
    }

    @Override
    public void setVideoBufferType(VideoBufferType videoBufferType) {

    }

    @Override
    public void setVisibility(int visibility) {
        // The inner view is set as well as this layout, so its own visibility matches.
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
        // Reports the inner view's state, which setMirror never changes directly.
        return mVideoView.isMirror();
    }

    @Override
    public void setMirror(boolean mirror) {
        // Mirroring is not applied here. The request goes to the listener together with the stream
        // type it was registered with. If there is no listener, the request is dropped.
        if (viewActionListener != null) {
            viewActionListener.mirrorChange(streamType, mirror);
        }
    }

    @Override
    public boolean isExternalRender() {
        return false;
    }

    @Override
    public void setExternalRender(boolean b) {

    }

    @Override
    public void setViewActionListener(VideoViewActionListener viewActionListener, int streamType) {
        // streamType is kept only to be passed back in mirrorChange calls.
        this.viewActionListener = viewActionListener;
        this.streamType = streamType;
    }
}
