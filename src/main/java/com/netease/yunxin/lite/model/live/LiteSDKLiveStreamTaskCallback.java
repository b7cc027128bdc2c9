package com.netease.yunxin.lite.model.live;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Receives the result of adding, updating or removing a live-stream task.
 */
@Keep
public interface LiteSDKLiveStreamTaskCallback {
    void onLiveStreamTaskCallback(String taskId, String url, int errorCode);
}
