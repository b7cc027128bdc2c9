/*
 * Forwards camera lifecycle events to native code, tagging each call with the current native
 * handle: opening, first frame, freeze, reopen, disconnect, close, errors and unsupported formats.
 * Native code constructs the object without a handle, so the handle stays 0 until setNativeHandle
 * is called. Every callback reads the handle under a read lock while setNativeHandle writes it
 * under the write lock, so a handle change waits for callbacks already running.
 */
package com.netease.yunxin.lite.video;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.yunxin.lite.annotation.Keep;
import com.netease.yunxin.lite.video.device.cameracapture.core.CameraVideoCapturer;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Keep
public class LiteCameraEventListener implements CameraVideoCapturer.CameraEventsHandler {

  private final ReadWriteLock mNativeHandleLock = new ReentrantReadWriteLock();
  /**
   * Zero until native code sets it; events arriving before then are forwarded with handle 0.
   */
  private long mNativeHandle = 0L;

  @CalledByNative
  private LiteCameraEventListener() {}

  @CalledByNative
  private void setNativeHandle(long handle) {
    // The write lock blocks until no callback holds the read lock, so once this returns no
    // in-flight callback is still using the old handle.
    mNativeHandleLock.writeLock().lock();
    mNativeHandle = handle;
    mNativeHandleLock.writeLock().unlock();
  }

  @Override
  public void onCameraClosed() {
    // Each callback holds the read lock for the whole native call, so concurrent events from
    // different threads do not block one another.
    mNativeHandleLock.readLock().lock();
    onCameraClosed(mNativeHandle);
    mNativeHandleLock.readLock().unlock();
  }

  @Override
  public void onCameraDisconnected(boolean isSwitching) {
    mNativeHandleLock.readLock().lock();
    // Arguments pass through by position, so isSwitching arrives in the native parameter declared
    // switchCamera.
    onCameraDisconnected(mNativeHandle, isSwitching);
    mNativeHandleLock.readLock().unlock();
  }

  @Override
  public void onCameraError(String info, int errorCode, boolean deviceCloseFatal) {
    mNativeHandleLock.readLock().lock();
    // Likewise, deviceCloseFatal lands in the native parameter declared onCameraStartSuccess.
    onCameraError(mNativeHandle, info, errorCode, deviceCloseFatal);
    mNativeHandleLock.readLock().unlock();
  }

  @Override
  public void onCameraFormatsInrequired(
      String error, String errorResult, String size, String fpsRange) {
    mNativeHandleLock.readLock().lock();
    // All four strings are handed to native code unchanged.
    onCameraFormatsInrequired(mNativeHandle, error, errorResult, size, fpsRange);
    mNativeHandleLock.readLock().unlock();
  }

  @Override
  public void onCameraFreezed(String cameraId) {
    mNativeHandleLock.readLock().lock();
    onCameraFreezed(mNativeHandle, cameraId);
    mNativeHandleLock.readLock().unlock();
  }

  @Override
  public void onCameraOpening(String cameraId) {
    mNativeHandleLock.readLock().lock();
    onCameraOpening(mNativeHandle, cameraId);
    mNativeHandleLock.readLock().unlock();
  }

  @Override
  public void onCameraReOpen(int errorCode) {
    mNativeHandleLock.readLock().lock();
    onCameraReOpen(mNativeHandle, errorCode);
    mNativeHandleLock.readLock().unlock();
  }

  @Override
  public void onFirstFrameAvailable() {
    mNativeHandleLock.readLock().lock();
    onFirstFrameAvailable(mNativeHandle);
    mNativeHandleLock.readLock().unlock();
  }

  // Notifies native code, reporting camera device closed
  private native void onCameraClosed(long nativeHandle);

  // Notifies native code, reporting camera device is disconnected
  private native void onCameraDisconnected(long nativeHandle, boolean switchCamera);

  // Notifies native code, reporting camera device has an error
  private native void onCameraError(
      long nativeHandle, String description, int errorCode, boolean onCameraStartSuccess);

  // Notifies native code, reporting camera input format
  private native void onCameraFormatsInrequired(
      long nativeHandle, String error, String errorResult, String size, String fpsRange);

  // Notifies native code, reporting camera device freezed
  private native void onCameraFreezed(long nativeHandle, String cameraId);

  // Notifies native code, reporting camera is opening
  private native void onCameraOpening(long nativeHandle, String cameraId);

  // Notifies native code, reporting camera re-open
  private native void onCameraReOpen(long nativeHandle, int errorCode);

  // Notifies native code, reporting camera first video frame available
  private native void onFirstFrameAvailable(long nativeHandle);
}
