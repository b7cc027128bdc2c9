package app.chat.controls;

import android.arch.core.util.Function;

public final class EarMonitorLabel implements Function {

  public static final EarMonitorLabel INSTANCE = new EarMonitorLabel();

  @Override
  public Object apply(Object info) {
    // info must be a non-null Boolean; true gives the off label.
    boolean earMonitorOn = (boolean) info;
    return earMonitorOn ? "耳返关" : "耳返开";
  }
}
