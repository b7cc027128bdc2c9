/*
 * Moves a preview byte buffer onto the owning Camera1Session's camera thread handler, where a
 * PreviewBufferReturner gives it back to the camera only if the session is still running.
 */
package app.camera.capture;

import com.netease.yunxin.lite.video.device.cameracapture.core.Camera1Session;

/**
 * Posts the return of a preview buffer onto the camera thread.
 */
public final class PreviewBufferPoster implements Runnable {
  public final Camera1Session owner;
  public final byte[] buffer;

  public PreviewBufferPoster(Camera1Session owner, byte[] buffer) {
    this.owner = owner;
    this.buffer = buffer;
  }

  @Override
  public final void run() {
    app.camera.capture.PreviewBufferReturner previewBufferReturner = new app.camera.capture.PreviewBufferReturner(owner, buffer);
    owner.cameraThreadHandler.post(previewBufferReturner);
  }
}
