/*
 * Groups the per-layer video receive statistics of one remote user. The constructor starts layers
 * as an empty list, never null.
 */
package com.netease.lava.nertc.sdk.stats;

import java.util.ArrayList;

/**
 * 视频接收端统计对象
 */
public class NERtcVideoRecvStats {
    /**
     * 用户id
     */
    public long uid;
    /**
     * 视频分层统计数据列表
     */
    public ArrayList<NERtcVideoLayerRecvStats> layers;

    public NERtcVideoRecvStats() {
        this.layers = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "NERtcVideoRecvStats{" +
                "uid=" + uid +
                ", layers=" + layers +
                '}';
    }
}
