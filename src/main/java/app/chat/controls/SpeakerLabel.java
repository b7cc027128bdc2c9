package app.chat.controls;

import android.arch.core.util.Function;

public final class SpeakerLabel implements Function {

  public static final SpeakerLabel INSTANCE = new SpeakerLabel();

  @Override
  public Object apply(Object info) {
    // info must be a non-null Boolean; true gives the close-speaker text.
    boolean aByte = (boolean) info;
    return aByte ? "关闭扬声器" : "打开扬声器";
  }
}
