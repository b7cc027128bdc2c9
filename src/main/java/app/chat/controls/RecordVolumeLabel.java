package app.chat.controls;

import android.arch.core.util.Function;

public final class RecordVolumeLabel implements Function {

  public static final RecordVolumeLabel INSTANCE = new RecordVolumeLabel();

  @Override
  public Object apply(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "采集音量";
  }
}
