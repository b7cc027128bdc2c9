package app.chat.controls;

import android.arch.core.util.Function;

public final class ChatCameraSwitchLabel implements Function {

  public static final ChatCameraSwitchLabel INSTANCE = new ChatCameraSwitchLabel();

  @Override
  public Object apply(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "切换摄像头";
  }
}
