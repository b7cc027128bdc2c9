package app.audio;

import com.netease.yunxin.lite.audio.AudioDeviceCompatibility;
import com.netease.yunxin.lite.audio.AudioDeviceUtils;

/**
 * Logs the current audio profile (mode, stream type, source) and the audio state.
 */
public final class AudioProfileLogger implements Runnable {
  public static final AudioProfileLogger INSTANCE = new AudioProfileLogger();

  @Override
  public final void run() {
    // Mode, stream type and source are read at each run, so every call logs the values current at
    // that moment.
    AudioDeviceUtils.logAudioProfile(
        "AudioDeviceManager", AudioDeviceCompatibility.getAudioMode(),
        AudioDeviceCompatibility.getStreamType(), AudioDeviceCompatibility.getAudioSource());
    AudioDeviceUtils.logAudioState("AudioDeviceManager");
  }
}
