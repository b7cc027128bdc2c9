package app.camera.capture;

import com.netease.yunxin.lite.video.device.cameracapture.core.Camera1Session$3;

/**
 * Posts the return of a preview buffer onto the camera thread.
 */
public final class PreviewBufferPoster implements Runnable {
  public final Camera1Session$3 owner;
  public final byte[] buffer;

  public PreviewBufferPoster(Camera1Session$3 owner, byte[] buffer) {
    this.owner = owner;
    this.buffer = buffer;
  }

  @Override
  public final void run() {
    app.camera.capture.PreviewBufferReturner previewBufferReturner = new app.camera.capture.PreviewBufferReturner(owner, buffer);
    // The RUNNING check and addCallbackBuffer both happen on the camera thread, when the post runs
    // rather than when this task runs.
    owner.this$0.cameraThreadHandler.post(previewBufferReturner);
  }
}
