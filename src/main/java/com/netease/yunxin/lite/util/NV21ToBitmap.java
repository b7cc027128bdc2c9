/*
 * Converts NV21 camera frames into ARGB bitmaps with RenderScript's YUV-to-RGB intrinsic,
 * optionally rotated. The RenderScript context and intrinsic are static and shared by all calls.
 * They are created lazily on the UI thread and torn down by release(), after which the next
 * conversion recreates both.
 */
package com.netease.yunxin.lite.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.Logging;

public class NV21ToBitmap {

  private static RenderScript rs;
  private static ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic;

  private static void init(){
    if (rs == null) {
      rs = RenderScript.create(ContextUtils.getContext());
      yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));
    }
  }

  @CalledByNative
  public static Bitmap nv21ToBitmap(byte[] data, int width, int height, int rotation){
    try {
      // The first call blocks until init() has run on the UI thread, so rs and the intrinsic are
      // set before use.
      if (rs == null) {
        ThreadUtils.runOnUiThreadBlocking(() -> {
          init();
        });
      }
      // The input is a flat byte allocation sized to the whole frame; e.g. a 640x480 NV21 frame is
      // 640*480*3/2 = 460800 bytes.
      Type.Builder yuvType = new Type.Builder(rs, Element.U8(rs)).setX(data.length);
      Allocation inAllocation = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);

      Type.Builder rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height);
      Allocation outAllocation = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);

      inAllocation.copyFrom(data);
      yuvToRgbIntrinsic.setInput(inAllocation);
      yuvToRgbIntrinsic.forEach(outAllocation);

      // The output allocation and the bitmap both hold width x height 4-byte pixels, so copyTo
      // fills the bitmap directly.
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      outAllocation.copyTo(bitmap);
      if (rotation != 0 ) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // Rotation produces a new bitmap; for 90 or 270 degrees its width and height come out
        // swapped.
        bitmap = Bitmap.createBitmap(bitmap,0,0,width,height,matrix,false);
      }
      return  bitmap;
    } catch ( Exception e){
      Logging.e("NV21ToBitmap",  "nv21ToBitmap failed: " + e.getMessage());
    }
    return null;
  }

  public static void release(){
    try{
      if (rs !=null) {
        rs.finish();
        rs.destroy();
        rs = null;
      }
    }catch (Exception e){
      Logging.e("NV21ToBitmap", "release error: " + e.getMessage());
    }
  }
}
