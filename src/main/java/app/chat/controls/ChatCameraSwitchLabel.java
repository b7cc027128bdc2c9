package app.chat.controls;

import a.a.a.c.a_2;

public final class ChatCameraSwitchLabel implements a_2 {

  public static final ChatCameraSwitchLabel INSTANCE = new ChatCameraSwitchLabel();

  @Override
  public Object a(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "切换摄像头";
  }
}
