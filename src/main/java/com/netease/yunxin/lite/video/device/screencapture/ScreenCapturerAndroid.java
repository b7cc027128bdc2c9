/*
 * Captures the device screen through a MediaProjection into a VirtualDisplay that renders onto the
 * SurfaceTextureHelper's surface, and forwards the resulting frames to the CapturerObserver.
 * Frames return through onFrame, which drops frames whose shape disagrees with the last seen
 * orientation, counts them, copies every fifth one into a native cache, and passes each accepted
 * frame on. A self-rescheduling UI-thread monitor checks the frame count every 500 ms; during a
 * freeze it resends the cached frame with an advanced timestamp, and if the freeze persists it
 * rebuilds the display through changeCaptureFormat. The intended call order is setIntentCallback,
 * initialize, startCapture, then stopCapture.
 */
package com.netease.yunxin.lite.video.device.screencapture;

import static com.netease.lava.webrtc.ThreadUtils.invokeAtFrontUninterruptibly;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import app.screen.capture.ScreenBufferReleaser;

import com.netease.lava.webrtc.JavaI420Buffer;
import com.netease.lava.webrtc.JniCommon;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.Size;
import com.netease.lava.webrtc.SurfaceTextureHelper;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.VideoSink;
import com.netease.lava.webrtc.YuvHelper;
import com.netease.lava.webrtc.device.HardwareLevel;
import com.netease.yunxin.lite.util.ThreadUtils;
import com.netease.yunxin.lite.util.VideoUtils;
import com.netease.yunxin.lite.video.device.cameracapture.core.CapturerObserver;
import com.netease.yunxin.lite.video.device.cameracapture.core.VideoCapturer;

import java.nio.ByteBuffer;

@TargetApi(21)
public class ScreenCapturerAndroid implements VideoCapturer, VideoSink {
  private static final String TAG = "ScreenCapturerAndroid";
  // Nanoseconds per millisecond, used to advance cached frame timestamps
  public static final long NANOS_PER_MS = 1000000;
  // When device freezes in ScreenCapture, at least send one frame every SCREEN_SEND_CACHE_FRAME_MS
  private static final int SCREEN_SEND_CACHE_FRAME_MS = 2000;
  /**
   * Period of the fpsMonitor check, and the unit in which freeze time is counted.
   */
  private static final int SCREEN_KEEP_ALIVE_PERIOD_MS = 500;
  /**
   * Number of monitor firings during one freeze before the virtual display is rebuilt; the rebuild
   * happens when the running count exceeds this, so on the third firing.
   */
  private static final int SCREEN_SEND_CACHE_FRAM_THRESHOLD = 2;
  /**
   * Flags passed to every createVirtualDisplay call.
   */
  private static final int DISPLAY_FLAGS =
      DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC
          | DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION;

  /**
   * onFrame copies a frame into the cache only when numCapturedFrames is a multiple of this, so
   * with 5 the 5th, 10th and 15th frames are cached.
   */
  private static final int SCREEN_CACHE_FRAME_COUNT = 5;

  /**
   * Compared with orientationFramesCount, both to cap its growth in onFrame and to decide in
   * fpsMonitor whether a freeze triggers a rebuild.
   */
  private static final int ORIENTATION_FRAMES_COUNT_THRESHOLD = 3;
  private Context applicationContext;
  private CapturerObserver capturerObserver;
  private SurfaceTextureHelper surfaceTextureHelper;
  /**
   * Real display size taken from the last DisplayMetrics; width and height below are the capture
   * size derived from it.
   */
  private int screenWidth;
  private int screenHeight;
  /**
   * Capture size used for the texture and the virtual display; orientation handling compares these
   * two to decide whether a rebuild is needed.
   */
  private int width;
  private int height;
  private int densityDpi;
  /**
   * Frame rate stored by startCapture and changeCaptureFormat and only handed back to
   * changeCaptureFormat on rebuilds; no code here limits the frame rate with it.
   */
  private int ignoredFPS;
  private long numCapturedFrames;
  /**
   * Last Configuration orientation seen by the orientation listener; it starts at 0
   * (ORIENTATION_UNDEFINED), so onFrame filters nothing until the listener first reports a change.
   */
  private int tmpOrientation;
  /**
   * Accepted frames since the last orientation change or start, guarded by orientationLock and
   * capped at 4 by onFrame.
   */
  private int orientationFramesCount;

  public VirtualDisplay virtualDisplay;

  private final Object orientationLock = new Object();
  private final MediaProjection.Callback mediaProjectionCallback;
  private boolean isDisposed = false;
  private MediaProjection mediaProjection;
  /**
   * Static, so it must be set through setIntentCallback before startCapture and is shared by every
   * instance.
   */
  public static ScreenCapturerAndroid.ScreenCapturerIntentCallback intentCallback;

  private KeepAliveStatistics statistics = new KeepAliveStatistics();

  /**
   * Counts frames between monitor runs: onFrame calls addFrame, and fpsMonitor reads and zeroes
   * the count every 500 ms.
   */
  public static class KeepAliveStatistics {
    private int frameCount = 0;

    private KeepAliveStatistics() {}

    public void addFrame() {
      frameCount++;
    }

    public int getAndResetFrameCount() {
      int ret = frameCount;
      frameCount = 0;
      return ret;
    }
  }

  /**
   * Volatile because onFrame and fpsMonitor read it on other threads; it is set true only at the
   * very end of a successful startCapture.
   */
  private volatile boolean mStarted = false;
  // cache frame info
  private static final Object mCacheSync = new Object();
  private int cacheWidth;
  private int cacheHeight;
  /**
   * Native buffer holding one tightly packed I420 frame (Y, then U, then V); allocated in
   * cacheFrameBuffer and freed in stopCapture.
   */
  private ByteBuffer mCacheBuffer;
  private int cacheRotation;
  private long cacheTimeStamp;

  /**
   * Runs on the UI thread, first scheduled by startCapture and removed by stopCapture; its
   * counters persist across runs because the same Runnable instance is reposted.
   */
  private final Runnable fpsMonitor =
      new Runnable() {
        private int freezePeriodCount;
        // Counts firings during the current freeze, including ones where no frame was resent
        // because capture was stopped or the hardware level was too low.
        private int deliverCachedBufferCount = 0;

        @Override
        public void run() {
          // Reading and zeroing together means each run sees only the frames from the last 500 ms.
          int frameCount = statistics.getAndResetFrameCount();
          if (frameCount == 0) {
            freezePeriodCount++;
            // Fires from the fifth empty period on (5 * 500 = 2500 > 2000). The first resend
            // advances the timestamp by the whole freeze so far, each later one by one period:
            // 2500 ms, then 500 ms, then 500 ms.
            if ((freezePeriodCount * SCREEN_KEEP_ALIVE_PERIOD_MS)
                > SCREEN_SEND_CACHE_FRAME_MS) { // cache frame duration
              // Resending needs a started capture and a hardware level above 1; at level 1 or
              // below no frame is ever cached either.
              if (mStarted && HardwareLevel.level() > 1) {
                Logging.i(
                    TAG,
                    "Screen Capture freeze ,sending Cached frame. width: "
                        + width
                        + " height: "
                        + height
                        + " orientationFramesCount: "
                        + orientationFramesCount
                        + " deliverCachedBufferCount: "
                        + deliverCachedBufferCount);
                deliverCachedBuffer(
                    (freezePeriodCount - 1) * SCREEN_KEEP_ALIVE_PERIOD_MS
                            > SCREEN_SEND_CACHE_FRAME_MS
                        ? SCREEN_KEEP_ALIVE_PERIOD_MS
                        : freezePeriodCount * SCREEN_KEEP_ALIVE_PERIOD_MS);
              }
              // The rebuild fires once this count exceeds 2 and fewer than 3 frames have arrived
              // since the last orientation change; with 500 ms periods the first rebuild happens
              // on the seventh empty period (3500 ms), and resetting the count spaces later
              // rebuilds three firings apart.
              deliverCachedBufferCount++;
              // If the device freezes in ScreenCapture for a long time, Try to
              // recreate the VirtualDisplay to resume the ScreenCapture if it's
              // not an orientation change problem.
              if (mStarted
                  && deliverCachedBufferCount > SCREEN_SEND_CACHE_FRAM_THRESHOLD
                  && orientationFramesCount < ORIENTATION_FRAMES_COUNT_THRESHOLD) {
                deliverCachedBufferCount = 0;
                Logging.w(TAG, "Screen Capture freeze . Try to recreate!");
                changeCaptureFormat(width, height, ignoredFPS);
              }
            }
          } else {
            deliverCachedBufferCount = 0;
            freezePeriodCount = 0;
          }
          // Reposts itself unconditionally, so the check keeps running until stopCapture removes
          // it from the UI handler.
          ThreadUtils.runOnUiThreadDelay(this, SCREEN_KEEP_ALIVE_PERIOD_MS);
        }
      };

  /**
   * Supplied by the host: onScreenCapturerNeedIntent yields the projection at start, and
   * stopScreenCapture is called during teardown when a projection exists.
   */
  public interface ScreenCapturerIntentCallback {
    void stopScreenCapture();

    MediaProjection onScreenCapturerNeedIntent();
  }

  public static void setIntentCallback(ScreenCapturerIntentCallback c) {
    intentCallback = c;
  }

  /**
   * Only stores the projection callback; the projection itself is obtained later from
   * intentCallback in startCapture.
   */
  public ScreenCapturerAndroid(
      Intent mediaProjectionPermissionResultData,
      MediaProjection.Callback mediaProjectionCallback) {
    this.mediaProjectionCallback = mediaProjectionCallback;
  }

  /**
   * Reads the real screen size and density, then asks VideoUtils for the capture size matching the
   * requested size against that screen.
   */
  private void bestScreenCaptureConfig(DisplayMetrics metrics, int requestW, int requestH) {
    // With no metrics, the previous screen, density and capture values stay in place.
    if (metrics == null) return;

    this.screenWidth = metrics.widthPixels;
    this.screenHeight = metrics.heightPixels;
    this.densityDpi = metrics.densityDpi;
    Size size =
        VideoUtils.scaleSizeWithAlignment(screenWidth, screenHeight, requestW, requestH);
    this.width = size.width;
    this.height = size.height;

    Logging.i(
        TAG,
        " best screen Capture config "
            + " W: "
            + width
            + " H: "
            + height
            + " Screen: dpi "
            + densityDpi
            + " W: "
            + screenWidth
            + " H: "
            + screenHeight
            + " requestW: "
            + requestW
            + " requestH: "
            + requestH);
  }

  /**
   * Copies the frame into mCacheBuffer as packed I420 under mCacheSync, so deliverCachedBuffer
   * never reads a half-written frame.
   */
  private void cacheFrameBuffer(VideoFrame frame) {
    if (frame == null) {
      Logging.e(TAG, "input frame is null!");
      return;
    }
    synchronized (mCacheSync) {
      // I420 size: a full-size Y plane plus two quarter-size chroma planes, e.g. 720x1280 gives
      // 921600 + 2 * 230400 = 1382400 bytes.
      int frameSize = (frame.getBuffer().getWidth() * frame.getBuffer().getHeight() * 3) / 2;
      // The buffer is only reallocated when it is too small; a larger existing buffer is reused
      // for smaller frames.
      if (mCacheBuffer != null && mCacheBuffer.capacity() < frameSize) {
        Logging.i(
            TAG,
            "Reallocate byteBuffer from " + mCacheBuffer.capacity() + " to " + frameSize + "");
        JniCommon.nativeFreeByteBuffer(mCacheBuffer);
        mCacheBuffer = JniCommon.nativeAllocateByteBuffer(frameSize);
      } else if (mCacheBuffer == null) {
        Logging.i(TAG, "allocate byteBuffer: " + frameSize + "");
        mCacheBuffer = JniCommon.nativeAllocateByteBuffer(frameSize);
      }

      cacheRotation = frame.getRotation();
      cacheTimeStamp = frame.getTimestampNs();
      cacheWidth = frame.getBuffer().getWidth();
      cacheHeight = frame.getBuffer().getHeight();
      // toI420 yields a new buffer reference that must be released after copying, which is done
      // once the copy finishes.
      VideoFrame.I420Buffer fromI420Buffer = frame.getBuffer().toI420();

      // Resets position and limit, which deliverCachedBuffer changes while slicing planes.
      mCacheBuffer.clear();
      YuvHelper.I420Copy(
          fromI420Buffer.getDataY(),
          fromI420Buffer.getStrideY(),
          fromI420Buffer.getDataU(),
          fromI420Buffer.getStrideU(),
          fromI420Buffer.getDataV(),
          fromI420Buffer.getStrideV(),
          mCacheBuffer,
          frame.getBuffer().getWidth(),
          frame.getBuffer().getHeight());
      fromI420Buffer.release();
    }
  }

  private void checkNotDisposed() {
    if (isDisposed) {
      throw new RuntimeException("capturer is disposed.");
    }
  }

  /**
   * Requires surfaceTextureHelper and mediaProjection to be set; the display draws into a new
   * Surface on the helper's texture and reports its callbacks on the helper's handler.
   */
  private void createVirtualDisplay() {
    // The texture size must match the display size or the frames handed to onFrame would not have
    // the capture dimensions.
    surfaceTextureHelper.setTextureSize(width, height);
    virtualDisplay =
        mediaProjection.createVirtualDisplay(
            "NERTC_ScreenCapture",
            width,
            height,
            densityDpi,
            DISPLAY_FLAGS,
            new Surface(surfaceTextureHelper.getSurfaceTexture()),
            virtualDisplayCallback,
            surfaceTextureHelper.getHandler());
  }

  /**
   * Only logs display state changes; freeze handling relies on fpsMonitor instead.
   */
  public VirtualDisplay.Callback virtualDisplayCallback =
      new VirtualDisplay.Callback() {
        @Override
        public void onPaused() {
          Logging.i(TAG, "VirtualDisplay onPaused!");
        }

        @Override
        public void onResumed() {
          Logging.i(TAG, "VirtualDisplay onResumed!");
        }

        @Override
        public void onStopped() {
          Logging.i(TAG, "VirtualDisplay onStopped!");
        }
      };

  /**
   * getRealMetrics reports the full display size, including areas taken by system decorations.
   */
  private DisplayMetrics getDisplayMetrics() {
    DisplayMetrics res = new DisplayMetrics();
    WindowManager windowManager =
        (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getRealMetrics(res);
    return res;
  }

  public OrientationEventListener mOrientationListener;

  /**
   * Creates and enables the listener on the helper's handler thread, blocking until that is done;
   * stopCapture disables it.
   */
  private void listenOrientationChange() {
    invokeAtFrontUninterruptibly(
        surfaceTextureHelper.getHandler(),
        new Runnable() {
          @Override
          public void run() {
            mOrientationListener =
                new OrientationEventListener(
                    applicationContext,
                    SensorManager.SENSOR_DELAY_NORMAL) {
                  @Override
                  public void onOrientationChanged(int orientation) {
                    // The sensor reports angles constantly, so the coarse Configuration
                    // orientation is read instead and acted on only when it changes.
                    int newOrientation =
                        applicationContext.getResources().getConfiguration().orientation;
                    // Resetting the counter under the lock keeps onFrame's filtering and counting
                    // consistent with the new orientation.
                    synchronized (orientationLock) {
                      if (tmpOrientation == newOrientation) {
                        return;
                      }
                      tmpOrientation = newOrientation;
                      orientationFramesCount = 0;
                    }
                    // A rebuild is needed only when the capture shape disagrees with the new
                    // orientation, e.g. width 720 and height 1280 while the device turns
                    // landscape; changeCaptureFormat then recomputes the size from the new real
                    // metrics.
                    switch (newOrientation) {
                      case Configuration.ORIENTATION_LANDSCAPE:
                        if (width < height) {
                          changeCaptureFormat(width, height, ignoredFPS);
                        }
                        break;
                      case Configuration.ORIENTATION_PORTRAIT:
                        if (width > height) {
                          changeCaptureFormat(width, height, ignoredFPS);
                        }
                        break;
                      default:
                        Logging.w(TAG, " orientation " + newOrientation);
                        break;
                    }
                  }
                };
            mOrientationListener.enable();
          }
        });
  }

  /**
   * Recomputes the capture size from current display metrics, then releases and recreates the
   * virtual display on the helper's handler; it expects startCapture to have created a display
   * first.
   */
  @Override
  public synchronized void changeCaptureFormat(int width, int height, int frameRate) {
    checkNotDisposed();
    this.ignoredFPS = frameRate;
    DisplayMetrics metrics = getDisplayMetrics();
    bestScreenCaptureConfig(metrics, width, height);
    // Blocks the caller until the old display is released and the new one created, so the new size
    // is in effect when this returns.
    invokeAtFrontUninterruptibly(
        surfaceTextureHelper.getHandler(),
        new Runnable() {
          @Override
          public void run() {
            virtualDisplay.release();
            createVirtualDisplay();
          }
        });
  }

  /**
   * Rebuilds a VideoFrame from the cached packed I420 data and delivers it as if freshly captured,
   * with its timestamp moved forward by freezeTimeMs.
   */
  public void deliverCachedBuffer(long freezeTimeMs) {
    if (mCacheBuffer == null) {
      Logging.e(TAG, "Cached buffer is null!");
      return;
    }
    synchronized (mCacheSync) {
      // Rounding up handles odd sizes; for 720x1280 the chroma planes are 360x640.
      int chromaHeight = (cacheHeight + 1) / 2;
      int chromaWidth = (cacheWidth + 1) / 2;

      // Each plane is sliced from the shared buffer by setting position and limit; for 720x1280, U
      // starts at 921600 and V at 1152000.
      int position = 0;
      mCacheBuffer.position(position);
      mCacheBuffer.limit(position + cacheWidth * cacheHeight);
      ByteBuffer dataY = mCacheBuffer.slice();

      position += cacheWidth * cacheHeight;
      mCacheBuffer.position(position);
      mCacheBuffer.limit(position + chromaWidth * chromaHeight);
      ByteBuffer dataU = mCacheBuffer.slice();

      position += chromaWidth * chromaHeight;
      mCacheBuffer.position(position);
      mCacheBuffer.limit(position + chromaWidth * chromaHeight);
      ByteBuffer dataV = mCacheBuffer.slice();

      // Strides equal plane widths because cacheFrameBuffer packed the planes with no padding.
      JavaI420Buffer buffer =
          JavaI420Buffer.wrap(
              cacheWidth,
              cacheHeight,
              dataY,
              cacheWidth,
              dataU,
              chromaWidth,
              dataV,
              chromaWidth,
              ScreenBufferReleaser.INSTANCE);
      // The advanced timestamp is stored back, so repeated resends keep moving forward instead of
      // repeating the same time.
      cacheTimeStamp += freezeTimeMs * NANOS_PER_MS;
      VideoFrame videoFrame = new VideoFrame(buffer, cacheRotation, cacheTimeStamp);
      capturerObserver.onFrameCaptured(videoFrame);
    }
  }

  /**
   * Only marks the capturer; later calls to methods that check disposal throw, while resources are
   * freed by stopCapture.
   */
  @Override
  public synchronized void dispose() {
    isDisposed = true;
  }

  /**
   * Counts only frames accepted by onFrame after start, not those dropped by the orientation
   * filter.
   */
  public long getNumCapturedFrames() {
    return numCapturedFrames;
  }

  /**
   * Each argument is checked before it is stored, so a failed call can leave earlier arguments
   * set.
   */
  @Override
  public synchronized void initialize(
      SurfaceTextureHelper surfaceTextureHelper,
      Context applicationContext,
      CapturerObserver capturerObserver) {
    checkNotDisposed();

    if (capturerObserver == null) {
      throw new RuntimeException("capturerObserver not set.");
    }
    this.capturerObserver = capturerObserver;

    if (surfaceTextureHelper == null) {
      throw new RuntimeException("surfaceTextureHelper not set.");
    }
    this.surfaceTextureHelper = surfaceTextureHelper;

    if (applicationContext == null) {
      throw new RuntimeException("applicationContext not set.");
    }
    this.applicationContext = applicationContext;
  }

  @Override
  public boolean isScreencast() {
    return true;
  }

  /**
   * Called for each frame rendered into the texture; frames arriving before start completes or
   * after stop are dropped.
   */
  @Override
  public void onFrame(VideoFrame frame) {
    if (!mStarted) {
      return;
    }

    // Drops frames whose shape contradicts the current orientation, e.g. a 1280x720 frame while
    // portrait, which are likely rendered before the display was rebuilt.
    synchronized (orientationLock) {
      int frameWidth = frame.getBuffer().getWidth();
      int frameHeight = frame.getBuffer().getHeight();
      if (tmpOrientation == Configuration.ORIENTATION_PORTRAIT && frameWidth > frameHeight) {
        Logging.w(
            TAG,
            " orientation: " + tmpOrientation + " width: " + frameWidth + " height: " + frameHeight);
        return;
      }
      if (tmpOrientation == Configuration.ORIENTATION_LANDSCAPE && frameWidth < frameHeight) {
        Logging.w(
            TAG,
            " orientation: " + tmpOrientation + " width: " + frameWidth + " height: " + frameHeight);
        return;
      }
      // Counting stops at 4, enough for the comparison with 3 in fpsMonitor.
      if (orientationFramesCount <= ORIENTATION_FRAMES_COUNT_THRESHOLD) {
        orientationFramesCount++;
      }
    }

    // Incremented outside any lock; the modulo below picks cached frames from this count.
    numCapturedFrames++;
    // add keep alive statics
    statistics.addFrame();
    // cache every SCREEN_CACHE_FRAME_COUNT-th frame for freeze recovery
    if (numCapturedFrames % SCREEN_CACHE_FRAME_COUNT == 0 && HardwareLevel.level() > 1) {
      cacheFrameBuffer(frame);
    }
    // The original frame is forwarded whether or not it was cached.
    capturerObserver.onFrameCaptured(frame);
  }

  /**
   * Computes the capture size, starts listening for frames and the freeze monitor, obtains the
   * projection, then creates the display; success is reported through onCapturerStarted.
   */
  @Override
  public synchronized void startCapture(int width, int height, int framesPerSecond) {
    Logging.i(TAG, "startCapture");
    checkNotDisposed();
    this.ignoredFPS = framesPerSecond;
    DisplayMetrics metrics = getDisplayMetrics();
    bestScreenCaptureConfig(metrics, width, height);
    surfaceTextureHelper.startListening(this);
    ThreadUtils.runOnUiThreadDelay(fpsMonitor, SCREEN_KEEP_ALIVE_PERIOD_MS);
    try {
      // A missing intentCallback throws here and is reported as a failed start by the catch below.
      mediaProjection = intentCallback.onScreenCapturerNeedIntent();
      // On failure mStarted stays false, so onFrame drops frames and the monitor neither resends
      // nor rebuilds.
      if (mediaProjection == null) {
        capturerObserver.onCapturerStarted(false);
        return;
      }
      mediaProjection.registerCallback(mediaProjectionCallback, surfaceTextureHelper.getHandler());
      createVirtualDisplay();
    } catch (Exception e) {
      e.printStackTrace();
      capturerObserver.onCapturerStarted(false);
      return;
    }
    orientationFramesCount = 0;
    capturerObserver.onCapturerStarted(true);
    listenOrientationChange();
    // Set last so onFrame and fpsMonitor act only once the display, observer notification and
    // orientation listener are all in place.
    mStarted = true;
  }

  /** Stops capturing synchronously. */
  @Override
  public synchronized void stopCapture() {
    // Frames are cut off first, then the monitor is removed, then everything else is torn down on
    // the helper's handler thread.
    Logging.i(TAG, "stopCapture");
    checkNotDisposed();
    mStarted = false;
    ThreadUtils.getUiThreadHandler().removeCallbacks(fpsMonitor);
    // Blocks until teardown finishes; surfaceTextureHelper and capturerObserver are cleared, so
    // initialize must run again before another startCapture.
    invokeAtFrontUninterruptibly(
        surfaceTextureHelper.getHandler(),
        new Runnable() {
          @Override
          public void run() {
            if (surfaceTextureHelper != null) {
              surfaceTextureHelper.stopListening();
              surfaceTextureHelper = null;
            }
            if (capturerObserver != null) {
              capturerObserver.onCapturerStopped();
              capturerObserver = null;
            }
            try {
              if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
              }
              // stopScreenCapture is called only when a projection was obtained, before its
              // callback is unregistered.
              if (mediaProjection != null) {
                intentCallback.stopScreenCapture();
                mediaProjection.unregisterCallback(mediaProjectionCallback);
                mediaProjection = null;
              }
              if (mOrientationListener != null) {
                mOrientationListener.disable();
                mOrientationListener = null;
              }
              if (mCacheBuffer != null) {
                JniCommon.nativeFreeByteBuffer(mCacheBuffer);
                mCacheBuffer = null;
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

}
