package app.chat.controls;

import a.a.a.c.a_2;

public final class AudioToggleLabel implements a_2 {

  public static final AudioToggleLabel INSTANCE = new AudioToggleLabel();

  @Override
  public Object a(Object info) {
    // info must be a non-null Boolean; true gives the close-voice text.
    boolean aByte = (boolean) info;
    return aByte ? "关闭语音" : "打开语音";
  }
}
