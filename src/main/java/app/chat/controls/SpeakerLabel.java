package app.chat.controls;

import a.a.a.c.a_2;

public final class SpeakerLabel implements a_2 {

  public static final SpeakerLabel INSTANCE = new SpeakerLabel();

  @Override
  public Object a(Object info) {
    // info must be a non-null Boolean; true gives the close-speaker text.
    boolean aByte = (boolean) info;
    return aByte ? "关闭扬声器" : "打开扬声器";
  }
}
