/*
 * Groups the per-layer audio receive statistics of one remote user. The constructor starts layers
 * as an empty list, so callers can append or iterate at once.
 */
package com.netease.lava.nertc.sdk.stats;

import java.util.ArrayList;

/**
 * 音频接收数据统计信息 {@link #uid}用户的
 */
public class NERtcAudioRecvStats {
    /**
     * 用户id
     */
    public long uid;
    /**
     * 音频分层统计数据列表
     */
    public ArrayList<NERtcAudioLayerRecvStats> layers;

    public NERtcAudioRecvStats() {
        layers = new ArrayList<>();
    }

    @Override
    public String toString() {
        // Layers print through each element's own toString.
        return "NERtcAudioRecvStats{" +
                "uid=" + uid +
                ", layers=" + layers +
                '}';
    }
}
