package app.camera.capture;

import android.media.MediaRecorder;

import com.netease.yunxin.lite.video.device.cameracapture.core.CameraVideoCapturer;

/**
 * Deprecated media recording entry points of a camera video capturer.
 */
public final class RecorderStubs {
    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    @Deprecated
    public static void startRecording(CameraVideoCapturer cameraVideoCapturer, MediaRecorder mediaRecorder, CameraVideoCapturer.MediaRecorderHandler resultHandler) {
        // Callers get this exception, and resultHandler is never invoked.
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    @Deprecated
    public static void stopRecording(CameraVideoCapturer cameraVideoCapturer, CameraVideoCapturer.MediaRecorderHandler resultHandler) {
        // Callers get this exception, and resultHandler is never invoked.
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }
}
