package app.chat.controls;

import a.a.a.c.a_2;

public final class StatsPrintLabel implements a_2 {

  public static final StatsPrintLabel INSTANCE = new StatsPrintLabel();

  @Override
  public Object a(Object info) {
    // info must be a non-null Boolean; true gives the close text.
    boolean aByte = (boolean) info;
    return (aByte ? "关闭打印" : "打印统计");
  }
}
