package app.chat.controls;

import android.arch.core.util.Function;

public final class SpeakerLabel implements Function {

  public static final SpeakerLabel INSTANCE = new SpeakerLabel();

  @Override
  public Object apply(Object info) {
    // info must be a non-null Boolean; true gives the close-speaker text.
    boolean speakerOn = (boolean) info;
    return speakerOn ? "关闭扬声器" : "打开扬声器";
  }
}
