package com.netease.lava.nertc.sdk.audio;

/**
 * Configuration of a client-side audio recording.
 */
public class NERtcAudioRecordingConfiguration {

    /**
     * What is recorded. Sent by ordinal, so the order is the engine's numbering.
     */
    public enum NERtcAudioRecordingPosition {
        MIXED_RECORDING_AND_PLAYBACK,
        RECORDING,
        PLAYBACK
    }

    /**
     * Length of the cache before writing, in seconds.
     */
    public enum NERtcAudioRecordingCycleTime {
        CYCLE_TIME_0(0),
        CYCLE_TIME_10(10),
        CYCLE_TIME_60(60),
        CYCLE_TIME_360(360),
        CYCLE_TIME_900(900);

        private final int value;

        NERtcAudioRecordingCycleTime(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public String recordFilePath;
    public int recordSampleRate;
    public int recordQuality;
    public NERtcAudioRecordingPosition recordPosition;
    public NERtcAudioRecordingCycleTime recordCycleTime;
}
