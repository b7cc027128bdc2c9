package app.chat.controls;

import android.arch.core.util.Function;

public final class BatteryLabel implements Function {

  public static final BatteryLabel INSTANCE = new BatteryLabel();

  @Override
  public Object apply(Object info) {
    // info must be a non-null Boolean; true gives the close text.
    boolean printing = (boolean) info;
    return printing ? "关闭电量" : "打印电量";
  }
}
