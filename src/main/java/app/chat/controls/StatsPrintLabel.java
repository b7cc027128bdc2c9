package app.chat.controls;

import android.arch.core.util.Function;

public final class StatsPrintLabel implements Function {

  public static final StatsPrintLabel INSTANCE = new StatsPrintLabel();

  @Override
  public Object apply(Object info) {
    // info must be a non-null Boolean; true gives the close text.
    boolean printing = (boolean) info;
    return (printing ? "关闭打印" : "打印统计");
  }
}
