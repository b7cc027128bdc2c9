/*
 * Capture helpers: one rotates and optionally mirrors a texture frame about its centre, one turns
 * the default display's rotation constant into degrees, and one formats an exception for logs.
 */
package app.camera.capture;

import android.content.Context;
import android.graphics.Matrix;
import android.view.Surface;
import android.view.WindowManager;

import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.lava.webrtc.VideoFrame;

/**
 * Utility class for video capture operations.
 */
public final class CaptureUtils {

  public static VideoFrame.TextureBuffer transformTexture(
      TextureBufferImpl inputBuffer, boolean isCamera, int orientation) {
    // Each pre call multiplies on the right, so a texture coordinate is shifted by -0.5 to centre
    // the unit square on the origin, rotated by orientation degrees, mirrored horizontally when
    // isCamera, then shifted back; width and height are kept.
    final Matrix transformationMatrix = new Matrix();
    transformationMatrix.preTranslate(0.5f, 0.5f);
    if (isCamera) {
      transformationMatrix.preScale(-1f, 1f);
    }
    transformationMatrix.preRotate(orientation);
    transformationMatrix.preTranslate(-0.5f, -0.5f);
    return inputBuffer.applyTransformMatrix(
        transformationMatrix, inputBuffer.getWidth(), inputBuffer.getHeight());
  }

  public static int getDisplayRotation(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    int rotationDegree = wm.getDefaultDisplay().getRotation();
    switch (rotationDegree) {
      case Surface.ROTATION_90:
        return 90;
      case Surface.ROTATION_180:
        return 180;
      case Surface.ROTATION_270:
        return 270;
    }
    return 0;
  }

  public static String exceptionToString(Exception e) {
    if (e == null) {
      return "";
    }

    return "{ class : "
        + e.getClass().toString()
        + ", messge : "
        + e.getMessage()
        + " }";
  }

}
