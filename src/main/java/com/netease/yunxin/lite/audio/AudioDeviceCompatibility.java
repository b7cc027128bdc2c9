package com.netease.yunxin.lite.audio;

import android.media.AudioManager;
import android.media.MediaRecorder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The audio mode, stream and source the engine uses for calls, and the listeners of them.
 */
public class AudioDeviceCompatibility {

    /**
     * Told when the stream, its volume or the mode in use changes.
     */
    public interface AudioDeviceCompatibilityObserver {
        void onChanged(int streamType, int volume, int mode);
    }

    private static final List<AudioDeviceCompatibilityObserver> observers =
            new CopyOnWriteArrayList<>();
    private static volatile int streamType = AudioManager.STREAM_VOICE_CALL;
    private static volatile int audioMode = AudioManager.MODE_IN_COMMUNICATION;
    private static volatile int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;

    public static int getStreamType() {
        return streamType;
    }

    public static int getAudioMode() {
        return audioMode;
    }

    public static int getAudioSource() {
        return audioSource;
    }

    public static void addObserver(AudioDeviceCompatibilityObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeObserver(AudioDeviceCompatibilityObserver observer) {
        observers.remove(observer);
    }
}
