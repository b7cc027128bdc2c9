package app.chat.controls;

import android.arch.core.util.Function;

public final class MultiChatCameraSwitchLabel implements Function {

  public static final MultiChatCameraSwitchLabel INSTANCE = new MultiChatCameraSwitchLabel();

  @Override
  public Object apply(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "切换摄像头";
  }
}
