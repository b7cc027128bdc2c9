package app.chat.controls;

import a.a.a.c.a_2;

public final class BatteryLabel implements a_2 {

  public static final BatteryLabel INSTANCE = new BatteryLabel();

  @Override
  public Object a(Object info) {
    // info must be a non-null Boolean; true gives the close text.
    boolean aByte = (boolean) info;
    return aByte ? "关闭电量" : "打印电量";
  }
}
