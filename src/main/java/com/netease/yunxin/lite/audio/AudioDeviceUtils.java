package com.netease.yunxin.lite.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;

import com.netease.lava.webrtc.ContextUtils;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioUtils;

/**
 * Names of audio modes, devices, streams and focus changes, for log lines.
 */
public class AudioDeviceUtils {

    public static String audioModeToString(int mode) {
        switch (mode) {
            case AudioManager.MODE_NORMAL:
                return "MODE_NORMAL";
            case AudioManager.MODE_RINGTONE:
                return "MODE_RINGTONE";
            case AudioManager.MODE_IN_CALL:
                return "MODE_IN_CALL";
            case AudioManager.MODE_IN_COMMUNICATION:
                return "MODE_IN_COMMUNICATION";
            default:
                return "MODE_INVALID(" + mode + ")";
        }
    }

    /**
     * Names a {@link LavaAudioDeviceManager.AudioDevice} value.
     */
    public static String audioDeviceToString(int device) {
        switch (device) {
            case LavaAudioDeviceManager.AudioDevice.NONE:
                return "NONE";
            case LavaAudioDeviceManager.AudioDevice.WIRED_HEADSET:
                return "WIRED_HEADSET";
            case LavaAudioDeviceManager.AudioDevice.EARPIECE:
                return "EARPIECE";
            case LavaAudioDeviceManager.AudioDevice.SPEAKER_PHONE:
                return "SPEAKER_PHONE";
            case LavaAudioDeviceManager.AudioDevice.BLUETOOTH:
                return "BLUETOOTH";
            default:
                return "UNKNOWN(" + device + ")";
        }
    }

    public static String audioDeviceToString(int[] devices) {
        if (devices == null) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < devices.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(audioDeviceToString(devices[i]));
        }
        return builder.append(']').toString();
    }

    public static String audioDeviceInfoToString(AudioDeviceInfo info) {
        return "id=" + info.getId() + ", type=" + deviceTypeToString(info.getType())
                + ", source=" + (info.isSource() ? "in" : "out") + ", name=" + info.getProductName();
    }

    public static String streamTypeToString(int streamType) {
        switch (streamType) {
            case AudioManager.STREAM_VOICE_CALL:
                return "STREAM_VOICE_CALL";
            case AudioManager.STREAM_MUSIC:
                return "STREAM_MUSIC";
            case AudioManager.STREAM_RING:
                return "STREAM_RING";
            case AudioManager.STREAM_ALARM:
                return "STREAM_ALARM";
            case AudioManager.STREAM_NOTIFICATION:
                return "STREAM_NOTIFICATION";
            case AudioManager.STREAM_SYSTEM:
                return "STREAM_SYSTEM";
            default:
                return "STREAM_INVALID(" + streamType + ")";
        }
    }

    public static String audioPlaybackConfigurationToString(AudioPlaybackConfiguration config) {
        return "usage=" + config.getAudioAttributes().getUsage() + ", content="
                + config.getAudioAttributes().getContentType();
    }

    public static String audioRecordingConfigurationToString(AudioRecordingConfiguration config) {
        return "session=" + config.getClientAudioSessionId() + ", source="
                + audioSourceToString(config.getClientAudioSource()) + ", format="
                + config.getFormat();
    }

    public static String audioFocusChangeToString(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                return "AUDIOFOCUS_GAIN";
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                return "AUDIOFOCUS_GAIN_TRANSIENT";
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                return "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE";
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                return "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK";
            case AudioManager.AUDIOFOCUS_LOSS:
                return "AUDIOFOCUS_LOSS";
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                return "AUDIOFOCUS_LOSS_TRANSIENT";
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                return "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
            default:
                return "AUDIOFOCUS_INVALID(" + focusChange + ")";
        }
    }

    public static void logAudioProfile(String tag, int mode, int streamType, int source) {
        Logging.i(tag, "audio profile: mode=" + audioModeToString(mode) + ", stream="
                + streamTypeToString(streamType) + ", source=" + audioSourceToString(source));
    }

    public static void logAudioState(String tag) {
        if (ContextUtils.getApplicationContext() != null) {
            WebRtcAudioUtils.logAudioState(tag);
        }
    }

    private static String audioSourceToString(int source) {
        switch (source) {
            case MediaRecorder.AudioSource.DEFAULT:
                return "DEFAULT";
            case MediaRecorder.AudioSource.MIC:
                return "MIC";
            case MediaRecorder.AudioSource.VOICE_COMMUNICATION:
                return "VOICE_COMMUNICATION";
            case MediaRecorder.AudioSource.VOICE_RECOGNITION:
                return "VOICE_RECOGNITION";
            case MediaRecorder.AudioSource.CAMCORDER:
                return "CAMCORDER";
            default:
                return "SOURCE(" + source + ")";
        }
    }

    private static String deviceTypeToString(int type) {
        switch (type) {
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return "BUILTIN_EARPIECE";
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return "BUILTIN_SPEAKER";
            case AudioDeviceInfo.TYPE_BUILTIN_MIC:
                return "BUILTIN_MIC";
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return "WIRED_HEADSET";
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                return "WIRED_HEADPHONES";
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return "BLUETOOTH_SCO";
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                return "BLUETOOTH_A2DP";
            case AudioDeviceInfo.TYPE_USB_DEVICE:
                return "USB_DEVICE";
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                return "USB_HEADSET";
            default:
                return "TYPE(" + type + ")";
        }
    }
}
