package app.chat.controls;

import a.a.a.c.a_2;

public final class CameraMaxZoomLabel implements a_2 {

  public static final CameraMaxZoomLabel INSTANCE = new CameraMaxZoomLabel();

  @Override
  public Object a(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "相机最大缩放比例";
  }
}
