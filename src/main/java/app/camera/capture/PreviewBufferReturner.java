package app.camera.capture;

import com.netease.yunxin.lite.video.device.cameracapture.core.Camera1Session;
import com.netease.yunxin.lite.video.device.cameracapture.core.Camera1Session$3;

/**
 * Returns a preview buffer to the camera while the session is running.
 */
public final class PreviewBufferReturner implements Runnable {
  public final Camera1Session$3 owner;
  public final byte[] buffer;

  public PreviewBufferReturner(Camera1Session$3 owner, byte[] buffer) {
    this.owner = owner;
    this.buffer = buffer;
  }

  @Override
  public final void run() {
    // Buffers handed back after the session has left RUNNING are dropped rather than given to the
    // camera.
    if (owner.this$0.state == Camera1Session.SessionState.RUNNING) {
      owner.this$0.camera.addCallbackBuffer(buffer);
    }
  }
}
