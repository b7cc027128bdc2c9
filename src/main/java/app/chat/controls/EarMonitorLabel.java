package app.chat.controls;

import a.a.a.c.a_2;

public final class EarMonitorLabel implements a_2 {

  public static final EarMonitorLabel INSTANCE = new EarMonitorLabel();

  @Override
  public Object a(Object info) {
    // info must be a non-null Boolean; true gives the off label.
    boolean aByte = (boolean) info;
    return aByte ? "耳返关" : "耳返开";
  }
}
