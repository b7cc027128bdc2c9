package com.netease.lava.nertc.sdk.audio;

/**
 * Positions and rotations of the speaker and of the listener's head, for spatial audio.
 */
public class NERtcSpatializerPositionInfo {
    public float[] mSpeakerPosition = new float[3];
    public float[] mSpeakerQuaternion = new float[4];
    public float[] mHeadPosition = new float[3];
    public float[] mHeadQuaternion = new float[4];
}
