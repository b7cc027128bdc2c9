/*
 * Lists the distance attenuation models for spatial audio, each tied to a fixed integer from 0 to
 * 2 that getType returns.
 */
package com.netease.lava.nertc.sdk.audio;

/**
 * 空间音效距离模型
 */
public enum NERtcDistanceRolloffModel {
    /**
     * 对数衰减
     */
    kNERtcDistanceRolloffLogarithmic(0),
    /**
     * 线性衰减
     */
    kNERtcDistanceRolloffLinear(1),
    /**
     * 无衰减
     */
    kNERtcDistanceRolloffNone(2);
    private int type;

    NERtcDistanceRolloffModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
