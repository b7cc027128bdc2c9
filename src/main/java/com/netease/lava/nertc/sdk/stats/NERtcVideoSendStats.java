/*
 * Holds the local video send statistics as a list of per-layer entries, created empty by the
 * constructor.
 */
package com.netease.lava.nertc.sdk.stats;

import java.util.ArrayList;

/**
 * 视频发送端统计对象
 */
public class NERtcVideoSendStats {
    /**
     * 视频分层统计数据列表
     */
    public ArrayList<NERtcVideoLayerSendStats> videoLayers;

    public NERtcVideoSendStats() {
        this.videoLayers = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "NERtcVideoSendStats{" +
                "videoLayers=" + videoLayers +
                '}';
    }
}
