package com.netease.lava.webrtc.voiceengine;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.netease.lava.webrtc.ContextUtils;
import com.netease.lava.webrtc.Logging;

/**
 * Logging helpers for the audio classes.
 */
public final class WebRtcAudioUtils {
    private static final int[] STREAMS = {AudioManager.STREAM_VOICE_CALL,
            AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_ALARM,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_SYSTEM};

    private WebRtcAudioUtils() {
    }

    /**
     * The calling thread's name and id, for log lines.
     */
    public static String getThreadInfo() {
        return "@[name=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId()
                + "]";
    }

    /**
     * Logs the device and the audio manager's mode, routing and stream volumes.
     */
    public static void logAudioState(String tag) {
        Logging.d(tag, "Android SDK: " + Build.VERSION.SDK_INT + ", Release: "
                + Build.VERSION.RELEASE + ", Brand: " + Build.BRAND + ", Device: " + Build.DEVICE
                + ", Id: " + Build.ID + ", Hardware: " + Build.HARDWARE + ", Manufacturer: "
                + Build.MANUFACTURER + ", Model: " + Build.MODEL + ", Product: " + Build.PRODUCT);
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        Logging.d(tag, "Audio State: audio mode: " + audioManager.getMode() + ", has mic: "
                + context.getPackageManager().hasSystemFeature("android.hardware.microphone")
                + ", mic muted: " + audioManager.isMicrophoneMute() + ", music active: "
                + audioManager.isMusicActive() + ", speakerphone: "
                + audioManager.isSpeakerphoneOn() + ", BT SCO: "
                + audioManager.isBluetoothScoOn());
        final boolean fixedVolume = audioManager.isVolumeFixed();
        Logging.d(tag, "Audio State: fixed volume: " + fixedVolume);
        if (fixedVolume) {
            return;
        }
        final StringBuilder info = new StringBuilder("Audio State: ");
        for (int stream : STREAMS) {
            info.append("stream ").append(stream).append(": volume=")
                    .append(audioManager.getStreamVolume(stream)).append(", max=")
                    .append(audioManager.getStreamMaxVolume(stream)).append(", muted=")
                    .append(audioManager.isStreamMute(stream)).append("; ");
        }
        Logging.d(tag, info.toString());
    }
}
