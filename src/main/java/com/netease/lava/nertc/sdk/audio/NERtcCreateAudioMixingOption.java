package com.netease.lava.nertc.sdk.audio;

/**
 * Options of startAudioMixing. By default the file plays once, sent and played at volume 100.
 */
public class NERtcCreateAudioMixingOption {
    public String path;
    public int loopCount = 1;
    public boolean sendEnabled = true;
    public int sendVolume = 100;
    public boolean playbackEnabled = true;
    public int playbackVolume = 100;
    public long startTimeStamp;
    public NERtcAudioStreamType sendWithAudioType = NERtcAudioStreamType.kNERtcAudioStreamTypeMain;
    public long progressInterval = 1000;
}
