package app.chat.controls;

import a.a.a.c.a_2;

public final class VoiceBeautyLabel implements a_2 {

  public static final VoiceBeautyLabel INSTANCE = new VoiceBeautyLabel();

  @Override
  public Object a(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "美声";
  }
}
