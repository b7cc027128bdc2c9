package com.netease.yunxin.lite.model.live;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * A user's place on the live-stream canvas.
 */
@Keep
public class LiteSDKLiveStreamUserTranscoding {
    public long uid;
    public boolean videoPush;
    public boolean audioPush;
    public LiteSDKLiveStreamVideoScaleMode adaption;
    public int x;
    public int y;
    public int width;
    public int height;
    public int zOrder;

    /**
     * How the user's video fills its place.
     */
    public enum LiteSDKLiveStreamVideoScaleMode {
        kLiteSDKLsModeVideoScaleFit,
        kLiteSDKLsModeVideoScaleCropFill
    }
}
