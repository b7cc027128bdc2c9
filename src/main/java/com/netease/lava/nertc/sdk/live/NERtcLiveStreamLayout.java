package com.netease.lava.nertc.sdk.live;

import java.util.ArrayList;

/**
 * Canvas of a live push task: its size, background and the users placed on it.
 */
public class NERtcLiveStreamLayout {
    public int width;
    public int height;
    public int backgroundColor;
    public NERtcLiveStreamImageInfo backgroundImg;
    public ArrayList<NERtcLiveStreamImageInfo> backgroundImgList;
    public ArrayList<NERtcLiveStreamUserTranscoding> userTranscodingList;
}
