package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;

/**
 * A renderer of the application's own that receives the decoded frames.
 */
public interface NERtcExternalVideoRenderer {
    /**
     * 0 for raw data, 1 for textures.
     */
    int getBufferType();

    void onRenderFrame(NERtcVideoFrame frame);
}
