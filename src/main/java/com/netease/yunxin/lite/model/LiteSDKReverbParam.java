package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Reverb settings of the local voice.
 */
@Keep
public class LiteSDKReverbParam {
    public float wetGain;
    public float dryGain;
    public float damping;
    public float roomSize;
    public float decayTime;
    public float preDelay;
}
