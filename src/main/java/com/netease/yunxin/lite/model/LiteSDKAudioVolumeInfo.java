package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * A speaker's volume, main and sub stream.
 */
@Keep
public class LiteSDKAudioVolumeInfo {
    public long uid;
    public int volume;
    public int subStreamVolume;
}
