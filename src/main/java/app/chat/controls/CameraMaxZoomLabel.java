package app.chat.controls;

import android.arch.core.util.Function;

public final class CameraMaxZoomLabel implements Function {

  public static final CameraMaxZoomLabel INSTANCE = new CameraMaxZoomLabel();

  @Override
  public Object apply(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "相机最大缩放比例";
  }
}
