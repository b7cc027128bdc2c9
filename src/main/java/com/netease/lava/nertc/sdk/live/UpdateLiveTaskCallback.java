package com.netease.lava.nertc.sdk.live;

/**
 * Result of a live push task request.
 */
public interface UpdateLiveTaskCallback {
    void onUpdateLiveStreamTask(String taskId, int errCode);
}
