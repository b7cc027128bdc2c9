package app.chat.controls;

import a.a.a.c.a_2;

public final class ExternalVideoLabel implements a_2 {

  public static final ExternalVideoLabel INSTANCE = new ExternalVideoLabel();

  @Override
  public Object a(Object info) {
    // info must be a non-null Boolean; true gives the off text.
    boolean aByte = (boolean) info;
    return aByte ? "外部视频关" : "外部视频开";
  }
}
