package app.chat.controls;

import a.a.a.c.a_2;

public final class RecordVolumeLabel implements a_2 {

  public static final RecordVolumeLabel INSTANCE = new RecordVolumeLabel();

  @Override
  public Object a(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "采集音量";
  }
}
