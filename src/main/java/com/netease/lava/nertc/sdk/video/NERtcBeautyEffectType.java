package com.netease.lava.nertc.sdk.video;

/**
 * Beauty effects of setBeautyEffect.
 */
public enum NERtcBeautyEffectType {
    kNERtcBeautyWhiten(0),
    kNERtcBeautySmooth(1),
    kNERtcBeautyBigEye(2),
    kNERtcBeautyThinFace(3);

    private final int value;

    NERtcBeautyEffectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
