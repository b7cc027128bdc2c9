package com.netease.yunxin.lite.video;

import com.netease.lava.webrtc.VideoFrame;

/**
 * Processes each captured camera frame before it is sent; null means the frame was not
 * processed and the original goes on.
 */
public interface IVideoFrameFilter {
    VideoFrame onVideoFrameFilter(VideoFrame frame);
}
