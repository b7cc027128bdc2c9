package com.netease.lava.api;

import com.netease.lava.webrtc.VideoSink;
import com.netease.yunxin.lite.video.VideoViewActionListener;

/**
 * A view or renderer the engine draws video frames into.
 */
public interface IVideoRender extends VideoSink {

    enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    /**
     * Mapped by ordinal: 0 raw data, 1 texture.
     */
    enum VideoBufferType {
        VIDEO_BUFFER_TYPE_RAW_DATA,
        VIDEO_BUFFER_TYPE_TEXTURE
    }

    boolean isMirror();

    void setMirror(boolean mirror);

    boolean isExternalRender();

    void setScalingType(ScalingType scalingType);

    VideoBufferType getVideoBufferType();

    void clearImage();

    /**
     * A render that cannot switch to external rendering keeps its own mode.
     */
    default void setExternalRender(boolean externalRender) {
    }

    /**
     * A render that has one buffer type keeps it.
     */
    default void setVideoBufferType(VideoBufferType bufferType) {
    }

    /**
     * A render that reports no view actions ignores the listener.
     */
    default void setViewActionListener(VideoViewActionListener listener, int streamType) {
    }
}
