package app.chat.controls;

import a.a.a.c.a_2;

public final class ScreenRecordLabel implements a_2 {

  public static final ScreenRecordLabel INSTANCE = new ScreenRecordLabel();

  @Override
  public Object a(Object info) {
    boolean aByte = (boolean) info;
    // info must be a non-null Boolean; true gives the off text.
    return aByte ? "屏幕录制关" : "屏幕录制开";
  }
}
