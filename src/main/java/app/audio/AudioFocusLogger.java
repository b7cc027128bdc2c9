/*
 * Receives audio focus changes as an AudioManager listener and logs each one at info level under
 * the AudioDeviceManager tag, through one shared stateless INSTANCE.
 */
package app.audio;

import android.media.AudioManager;

import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.audio.AudioDeviceUtils;

/**
 * Logs audio focus changes for debugging.
 */
public final class AudioFocusLogger implements AudioManager.OnAudioFocusChangeListener {
  public static final AudioFocusLogger INSTANCE = new AudioFocusLogger();
  @Override
  public final void onAudioFocusChange(int focusChange) {
    String typeString = AudioDeviceUtils.audioFocusChangeToString(focusChange);
    Logging.i("AudioDeviceManager", "onAudioFocusChange: " + typeString);
  }
}
