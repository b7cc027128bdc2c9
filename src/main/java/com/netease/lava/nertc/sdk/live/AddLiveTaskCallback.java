package com.netease.lava.nertc.sdk.live;

/**
 * Result of a live push task request.
 */
public interface AddLiveTaskCallback {
    void onAddLiveStreamTask(String taskId, int errCode);
}
