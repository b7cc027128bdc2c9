package app.chat.controls;

import a.a.a.c.a_2;

public final class MultiChatCameraSwitchLabel implements a_2 {

  public static final MultiChatCameraSwitchLabel INSTANCE = new MultiChatCameraSwitchLabel();

  @Override
  public Object a(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "切换摄像头";
  }
}
