package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * The room of the spatial audio renderer.
 */
@Keep
public class LiteSDKSpatializerRoomProperty {
    public int roomCapacity;
    public int material;
    public float reverbBrightness;
    public float reflectionScalar;
    public float reverbGain;
    public float reverbTime;
}
