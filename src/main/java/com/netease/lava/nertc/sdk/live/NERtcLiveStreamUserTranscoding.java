package com.netease.lava.nertc.sdk.live;

/**
 * A user placed on the live canvas.
 */
public class NERtcLiveStreamUserTranscoding {

    public enum NERtcLiveStreamVideoScaleMode {
        kNERtcLsModeVideoScaleFit,
        kNERtcLsModeVideoScaleCropFill
    }

    public long uid;
    public boolean videoPush;
    public boolean audioPush;
    public NERtcLiveStreamVideoScaleMode adaption;
    public int x;
    public int y;
    public int width;
    public int height;
    public int zOrder;
}
