/*
 * Relays camera exposure and focus area reports to native code, passing each rectangle's four
 * edges together with a native handle. The handle is given to the constructor and can be replaced
 * later through setNativeHandle. A read-write lock lets callbacks run side by side, while a handle
 * swap waits for any callback in progress, so each call sees one consistent handle.
 */
package com.netease.yunxin.lite.video;

import android.graphics.Rect;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.yunxin.lite.annotation.Keep;
import com.netease.yunxin.lite.video.device.cameracapture.core.CameraVideoCapturer;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Keep
public class LiteCameraAreaFocusListener implements CameraVideoCapturer.AreaFocusCallback {

  private final ReadWriteLock mNativeHandleLock = new ReentrantReadWriteLock();
  private long mNativeHandle = 0L;

  @CalledByNative
  private LiteCameraAreaFocusListener(long nativeHandle) {
    mNativeHandle = nativeHandle;
  }

  @CalledByNative
  private void setNativeHandle(long handle) {
    mNativeHandleLock.writeLock().lock();
    mNativeHandle = handle;
    mNativeHandleLock.writeLock().unlock();
  }

  @Override
  public void exposureArea(Rect area) {
    mNativeHandleLock.readLock().lock();
    // A null area is reported as all four edges zero, so native code gets (0,0,0,0) rather than a
    // NullPointerException.
    onCameraExposureChanged(
        mNativeHandle,
        area == null ? 0 : area.left,
        area == null ? 0 : area.top,
        area == null ? 0 : area.right,
        area == null ? 0 : area.bottom);
    mNativeHandleLock.readLock().unlock();
  }

  @Override
  public void focusArea(Rect area) {
    mNativeHandleLock.readLock().lock();
    onCameraFocusChanged(
        mNativeHandle,
        area == null ? 0 : area.left,
        area == null ? 0 : area.top,
        area == null ? 0 : area.right,
        area == null ? 0 : area.bottom);
    mNativeHandleLock.readLock().unlock();
  }

  private native void onCameraExposureChanged(
      long nativeHandle, int left, int top, int right, int bottom);

  private native void onCameraFocusChanged(
      long nativeHandle, int left, int top, int right, int bottom);
}
