package app.chat.controls;

import a.a.a.c.a_2;

public final class FlashlightLabel implements a_2 {

  public static final FlashlightLabel INSTANCE = new FlashlightLabel();

  @Override
  public Object a(Object info) {
    // info must be a non-null Boolean; true gives the off text.
    boolean aByte = (boolean) info;
    return (aByte ? "闪光灯关" : "闪光灯开");
  }
}
