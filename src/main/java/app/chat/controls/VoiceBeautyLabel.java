package app.chat.controls;

import android.arch.core.util.Function;

public final class VoiceBeautyLabel implements Function {

  public static final VoiceBeautyLabel INSTANCE = new VoiceBeautyLabel();

  @Override
  public Object apply(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "美声";
  }
}
