package com.netease.yunxin.lite.video;

/**
 * Told of what a video view asks of its channel.
 */
public interface VideoViewActionListener {
    /**
     * The view's mirroring was changed for the given stream type.
     */
    void mirrorChange(int streamType, boolean mirror);
}
