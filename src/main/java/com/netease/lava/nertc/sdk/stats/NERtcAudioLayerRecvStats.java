package com.netease.lava.nertc.sdk.stats;

import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;

/**
 * 音频分层接收统计
 */
public class NERtcAudioLayerRecvStats {
    public NERtcAudioStreamType streamType;
    public int kbps;
    public int lossRate;
    public int volume;
    public long totalFrozenTime;
    public int frozenRate;

    @Override
    public String toString() {
        return "NERtcAudioLayerRecvStats{streamType=" + streamType + ", kbps=" + kbps + ", lossRate=" + lossRate
                + ", volume=" + volume + ", totalFrozenTime=" + totalFrozenTime + ", frozenRate=" + frozenRate + '}';
    }
}
