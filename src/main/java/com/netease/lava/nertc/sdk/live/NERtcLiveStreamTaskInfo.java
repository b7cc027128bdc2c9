package com.netease.lava.nertc.sdk.live;

/**
 * A live push (CDN) task.
 */
public class NERtcLiveStreamTaskInfo {

    public enum NERtcLiveStreamMode {
        kNERtcLsModeVideo,
        kNERtcLsModeAudio
    }

    public String taskId;
    public String url;
    public boolean serverRecordEnabled;
    public NERtcLiveStreamMode liveMode;
    public NERtcLiveStreamLayout layout;
    public NERtcLiveConfig config;
    public String extraInfo;
}
