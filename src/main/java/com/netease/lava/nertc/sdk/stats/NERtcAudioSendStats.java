/*
 * Holds the local audio send statistics as a list of per-layer entries, which the constructor
 * starts empty rather than null.
 */
package com.netease.lava.nertc.sdk.stats;

import java.util.ArrayList;

/**
 * 音频发送数据统计
 */
public class NERtcAudioSendStats {
    /**
     * 音频分层统计数据列表
     */
    public ArrayList<NERtcAudioLayerSendStats> audioLayers;

    public NERtcAudioSendStats() {
        audioLayers = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "NERtcAudioSendStats{" +
                "audioLayers=" + audioLayers +
                '}';
    }
}
