package com.netease.lava.nertc.sdk.live;

/**
 * Result of a live push task request.
 */
public interface DeleteLiveTaskCallback {
    void onDeleteLiveStreamTask(String taskId, int errCode);
}
