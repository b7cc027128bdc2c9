package app.chat.controls;

import android.arch.core.util.Function;

public final class AudioToggleLabel implements Function {

  public static final AudioToggleLabel INSTANCE = new AudioToggleLabel();

  @Override
  public Object apply(Object info) {
    // info must be a non-null Boolean; true gives the close-voice text.
    boolean audioOn = (boolean) info;
    return audioOn ? "关闭语音" : "打开语音";
  }
}
