package com.netease.yunxin.lite;

import android.graphics.Rect;

import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.yunxin.lite.util.MainThreadUtils;
import com.netease.yunxin.lite.video.LiteCameraAreaFocusListener;
import com.netease.yunxin.lite.video.LiteCameraEventListener;
import com.netease.yunxin.lite.video.LiteNativeCapturerObserver;
import com.netease.yunxin.lite.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.yunxin.lite.video.device.cameracapture.core.CapturerObserver;
import com.netease.yunxin.lite.video.render.LiteRendererEvents;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of the JNI bridges whose native half is the engine: each native call reaches the
 * engine stand-in's object behind the handle the bridge was created with (none after release).
 * Registered in robolectric.properties.
 */
public final class NativeBridges {

    private NativeBridges() {
    }

    @Implements(LiteRendererEvents.class)
    public static class RendererEventsBridge {
        private static RendererCommon.RendererEvents peer(long handle) {
            return (RendererCommon.RendererEvents) LiteEngineCenter.nativePeer(handle);
        }

        @Implementation
        protected void onFirstFrameRendered(long handle) {
            if (peer(handle) != null) {
                peer(handle).onFirstFrameRendered();
            }
        }

        @Implementation
        protected void onFrameResolutionChanged(long handle, int width, int height, int rotation) {
            if (peer(handle) != null) {
                peer(handle).onFrameResolutionChanged(width, height, rotation);
            }
        }

        @Implementation
        protected void onReceivedFps(long handle, int fps) {
            if (peer(handle) != null) {
                peer(handle).onReceivedFps(fps);
            }
        }

        @Implementation
        protected void onRenderError(long handle, String error) {
            if (peer(handle) != null) {
                peer(handle).onRenderError(error);
            }
        }

        @Implementation
        protected void onRendererFps(long handle, int fps) {
            if (peer(handle) != null) {
                peer(handle).onRendererFps(fps);
            }
        }
    }

    @Implements(LiteNativeCapturerObserver.class)
    public static class CapturerObserverBridge {
        private static CapturerObserver peer(long handle) {
            return (CapturerObserver) LiteEngineCenter.nativePeer(handle);
        }

        @Implementation
        protected static void nativeCapturerStarted(long source, boolean success) {
            if (peer(source) != null) {
                peer(source).onCapturerStarted(success);
            }
        }

        @Implementation
        protected static void nativeCapturerStopped(long source) {
            if (peer(source) != null) {
                peer(source).onCapturerStopped();
            }
        }

        @Implementation
        protected static void nativeOnFrameCaptured(long source, int width, int height, int rotation, long timestampNs,
                long beautyProcessTimeNs, long replaceProcessTimeNs, VideoFrame.Buffer buffer) {
            if (peer(source) != null) {
                peer(source).onFrameCaptured(new VideoFrame(buffer, rotation, timestampNs));
            }
        }
    }

    @Implements(LiteCameraAreaFocusListener.class)
    public static class AreaFocusBridge {
        private static CameraVideoCapturer.AreaFocusCallback peer(long handle) {
            return (CameraVideoCapturer.AreaFocusCallback) LiteEngineCenter.nativePeer(handle);
        }

        @Implementation
        protected void onCameraFocusChanged(long handle, int left, int top, int right, int bottom) {
            if (peer(handle) != null) {
                peer(handle).focusArea(new Rect(left, top, right, bottom));
            }
        }

        @Implementation
        protected void onCameraExposureChanged(long handle, int left, int top, int right, int bottom) {
            if (peer(handle) != null) {
                peer(handle).exposureArea(new Rect(left, top, right, bottom));
            }
        }
    }

    @Implements(LiteCameraEventListener.class)
    public static class CameraEventsBridge {
        private static CameraVideoCapturer.CameraEventsHandler peer(long handle) {
            return (CameraVideoCapturer.CameraEventsHandler) LiteEngineCenter.nativePeer(handle);
        }

        @Implementation
        protected void onCameraClosed(long handle) {
            if (peer(handle) != null) {
                peer(handle).onCameraClosed();
            }
        }

        @Implementation
        protected void onCameraDisconnected(long handle, boolean switchCamera) {
            if (peer(handle) != null) {
                peer(handle).onCameraDisconnected(switchCamera);
            }
        }

        @Implementation
        protected void onCameraError(long handle, String description, int errorCode, boolean onCameraStartSuccess) {
            if (peer(handle) != null) {
                peer(handle).onCameraError(description, errorCode, onCameraStartSuccess);
            }
        }

        @Implementation
        protected void onCameraFormatsInrequired(long handle, String error, String errorResult, String size, String fpsRange) {
            if (peer(handle) != null) {
                peer(handle).onCameraFormatsInrequired(error, errorResult, size, fpsRange);
            }
        }

        @Implementation
        protected void onCameraFreezed(long handle, String cameraId) {
            if (peer(handle) != null) {
                peer(handle).onCameraFreezed(cameraId);
            }
        }

        @Implementation
        protected void onCameraOpening(long handle, String cameraId) {
            if (peer(handle) != null) {
                peer(handle).onCameraOpening(cameraId);
            }
        }

        @Implementation
        protected void onCameraReOpen(long handle, int errorCode) {
            if (peer(handle) != null) {
                peer(handle).onCameraReOpen(errorCode);
            }
        }

        @Implementation
        protected void onFirstFrameAvailable(long handle) {
            if (peer(handle) != null) {
                peer(handle).onFirstFrameAvailable();
            }
        }
    }

    @Implements(MainThreadUtils.class)
    public static class MainThreadBridge {
        /** Runs the engine's task once, on the main thread where MainThreadUtils calls it. */
        @Implementation
        protected static void nativeRun(long data) {
            Runnable task = (Runnable) LiteEngineCenter.nativePeer(data);
            LiteEngineCenter.releaseNativeHandle(data);
            if (task != null) {
                task.run();
            }
        }
    }
}
