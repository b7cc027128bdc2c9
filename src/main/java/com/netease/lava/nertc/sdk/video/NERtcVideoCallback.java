package com.netease.lava.nertc.sdk.video;

/**
 * Receives each captured frame before it is encoded. Returning true means the frame was changed.
 */
public interface NERtcVideoCallback {
    boolean onVideoCallback(NERtcVideoFrame videoFrame);
}
