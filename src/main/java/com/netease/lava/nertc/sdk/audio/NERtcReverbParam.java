package com.netease.lava.nertc.sdk.audio;

/**
 * Parameters of the local voice reverb.
 */
public class NERtcReverbParam {
    public float wetGain;
    public float dryGain;
    public float damping;
    public float roomSize;
    public float decayTime;
    public float preDelay;
}
