package app.chat.controls;

import android.arch.core.util.Function;

public final class FlashlightLabel implements Function {

  public static final FlashlightLabel INSTANCE = new FlashlightLabel();

  @Override
  public Object apply(Object info) {
    // info must be a non-null Boolean; true gives the off text.
    boolean torchOn = (boolean) info;
    return (torchOn ? "闪光灯关" : "闪光灯开");
  }
}
