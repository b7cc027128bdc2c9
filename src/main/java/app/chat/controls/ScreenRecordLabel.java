package app.chat.controls;

import android.arch.core.util.Function;

public final class ScreenRecordLabel implements Function {

  public static final ScreenRecordLabel INSTANCE = new ScreenRecordLabel();

  @Override
  public Object apply(Object info) {
    boolean recording = (boolean) info;
    // info must be a non-null Boolean; true gives the off text.
    return recording ? "屏幕录制关" : "屏幕录制开";
  }
}
