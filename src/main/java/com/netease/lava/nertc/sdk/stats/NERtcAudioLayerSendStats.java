package com.netease.lava.nertc.sdk.stats;

import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;

/**
 * 音频分层发送统计
 */
public class NERtcAudioLayerSendStats {
    public NERtcAudioStreamType streamType;
    public int numChannels;
    public int capVolume;
    public int volume;
    public int kbps;
    public int sentSampleRate;
    public int lossRate;
    public long rtt;

    @Override
    public String toString() {
        return "NERtcAudioLayerSendStats{streamType=" + streamType + ", numChannels=" + numChannels
                + ", capVolume=" + capVolume + ", volume=" + volume + ", kbps=" + kbps
                + ", sentSampleRate=" + sentSampleRate + ", lossRate=" + lossRate + ", rtt=" + rtt + '}';
    }
}
