package com.netease.lava.nertc.sdk.audio;

/**
 * Requested format of the frames handed to NERtcAudioFrameObserver.
 */
public class NERtcAudioFrameRequestFormat {
    private int channels;
    private int sampleRate;
    private int opMode;

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * 0 read-only, 1 read-write.
     */
    public int getOpMode() {
        return opMode;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    @Override
    public String toString() {
        return "NERtcAudioFrameRequestFormat{channels=" + channels + ", sampleRate=" + sampleRate
                + ", opMode=" + opMode + '}';
    }
}
