package com.netease.lava.nertc.sdk.stats;

/**
 * 远端用户音量
 */
public class NERtcAudioVolumeInfo {
    public long uid;
    public int volume;
    public int subStreamVolume;
}
