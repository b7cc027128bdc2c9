package app.chat.controls;

import android.arch.core.util.Function;

public final class ExternalVideoLabel implements Function {

  public static final ExternalVideoLabel INSTANCE = new ExternalVideoLabel();

  @Override
  public Object apply(Object info) {
    // info must be a non-null Boolean; true gives the off text.
    boolean externalVideoOn = (boolean) info;
    return externalVideoOn ? "外部视频关" : "外部视频开";
  }
}
