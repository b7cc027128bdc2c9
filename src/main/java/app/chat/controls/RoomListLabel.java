package app.chat.controls;

import android.arch.core.util.Function;

public final class RoomListLabel implements Function {

  public static final RoomListLabel INSTANCE = new RoomListLabel();

  @Override
  public Object apply(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "设定房间列表";
  }
}
