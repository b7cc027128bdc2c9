package com.netease.lava.nertc.demo.external;

import android.content.Context;

import com.netease.lava.api.IVideoRender;
import com.netease.yunxin.lite.video.render.LiteSurfaceView;

/**
 * The renderer of an external render: the app's own surface, to which the engine hands the frames
 * in the buffer type chosen in the settings (raw data or texture) instead of drawing them itself.
 */
public class SurfaceViewRenderer extends LiteSurfaceView {

    private final IVideoRender.VideoBufferType bufferType;

    public SurfaceViewRenderer(Context context, IVideoRender.VideoBufferType bufferType) {
        super(context);
        this.bufferType = bufferType == null ? IVideoRender.VideoBufferType.VIDEO_BUFFER_TYPE_RAW_DATA : bufferType;
    }

    @Override
    public boolean isExternalRender() {
        return true;
    }

    @Override
    public IVideoRender.VideoBufferType getVideoBufferType() {
        return bufferType;
    }
}
