package app.chat.controls;

import a.a.a.c.a_2;

public final class RoomListLabel implements a_2 {

  public static final RoomListLabel INSTANCE = new RoomListLabel();

  @Override
  public Object a(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "设定房间列表";
  }
}
