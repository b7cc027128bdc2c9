package com.netease.yunxin.lite.model.live;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * A live-stream task: where it is pushed, in which mode and with which layout.
 */
@Keep
public class LiteSDKLiveStreamTaskInfo {
    public String taskId;
    public String url;
    public boolean serverRecordEnabled;
    public LiteSDKLiveStreamMode liveMode;
    public LiteSDKLiveStreamLayout layout;
    public LiteSDKLiveConfig config;
    public String extraInfo;

    /**
     * Audio and video, or audio only.
     */
    public enum LiteSDKLiveStreamMode {
        kLiteSDKLsModeVideo,
        kLiteSDKLsModeAudio
    }
}
