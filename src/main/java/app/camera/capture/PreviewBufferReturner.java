package app.camera.capture;

import com.netease.yunxin.lite.video.device.cameracapture.core.Camera1Session;

/**
 * Returns a preview buffer to the camera while the session is running.
 */
public final class PreviewBufferReturner implements Runnable {
  public final Camera1Session owner;
  public final byte[] buffer;

  public PreviewBufferReturner(Camera1Session owner, byte[] buffer) {
    this.owner = owner;
    this.buffer = buffer;
  }

  @Override
  public final void run() {
    // Buffers handed back after the session has left RUNNING are dropped rather than given to the
    // camera.
    if (owner.state == Camera1Session.SessionState.RUNNING) {
      owner.camera.addCallbackBuffer(buffer);
    }
  }
}
