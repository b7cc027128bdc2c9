/*
 * Opens a camera through the legacy android.hardware.Camera API and delivers its preview to an
 * Events listener, either as NV21 byte buffers or as textures from a SurfaceTextureHelper. create
 * opens the camera, picks the supported preview size and fps range closest to the request, applies
 * them and reports supported and actual formats. It then builds the session, whose constructor
 * starts the preview, so onDone receives a session that is already capturing. Frame callbacks,
 * start and stop must run on the thread whose Looper backs the session's Handler, and flash and
 * zoom changes are posted to that Handler. Static fields carry create's options to the static
 * helpers, and state decides whether frames are delivered until stopInternal releases the camera.
 */
package com.netease.yunxin.lite.video.device.cameracapture.core;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.SystemClock;

import app.camera.capture.PreviewBufferPoster;
import app.camera.capture.CaptureUtils;

import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.NV21Buffer;
import com.netease.lava.webrtc.Size;
import com.netease.lava.webrtc.SurfaceTextureHelper;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.yunxin.lite.video.device.cameracapture.Camera1Enumerator;
import com.netease.yunxin.lite.video.device.cameracapture.core.CameraEnumerationAndroid.CaptureFormat;
import com.netease.yunxin.lite.video.device.cameracapture.core.CameraEnumerationAndroid.CaptureFormat.FramerateRange;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Camera1Session implements CameraSession {
    private static final String TAG = "Camera1Session";
    /**
     * Three preview buffers are queued in byte-buffer mode, so the camera can fill one while
     * others are still held by frames in flight.
     */
    private static final int NUMBER_OF_CAPTURE_BUFFERS = 3;
    private static final int FPS_UNIT_FACTOR = 1000;
    /**
     * Both sizes go unchanged to AreaFocus.focusArea; setFocusAreas and setMeteringAreas differ
     * only in this size and the boolean flag they pass.
     */
    private static final int METERING_AREA_SIZE = 200;
    private static final int FOCUS_AREA_SIZE = 200;

    /**
     * create writes these request options just before the static helpers read them. Being static,
     * they are shared by every session, and a later create overwrites them.
     * mCameraStabilizaionMode starts at -1, which leaves stabilization off, and mRequestFPS is in
     * plain frames per second.
     */
    private static boolean mCameraHQ = false;
    private static boolean mCameraFpsUp = false;
    private static int mCameraStabilizaionMode = -1;
    private static int mRequestFPS = 0;

    /**
     * Applies the chosen format with a single setParameters call at the end, so nothing takes
     * effect unless that call succeeds; a RuntimeException from it is caught by create.
     */
    private static void updateCameraParameters(android.hardware.Camera camera,
                                               android.hardware.Camera.Parameters parameters, CaptureFormat captureFormat, Size pictureSize,
                                               boolean captureToTexture)
    {
        List<String> focusModes = parameters.getSupportedFocusModes();
        FramerateRange fpsRange = captureFormat.framerate;
        int max_fps = fpsRange.max;
        // Camera1 fps ranges are scaled by 1000, so the request is scaled to compare. For a
        // request of 30, a range of {15000, 30000} passes and is set as is, while a range topping
        // out at 24000 falls back to setPreviewFrameRate(30). When mCameraHQ is set, the fallback
        // is used whatever the range.
        if (max_fps >= mRequestFPS * 1000 && !mCameraHQ) {
            parameters.setPreviewFpsRange(fpsRange.min, max_fps);
        } else {
            Logging.i(TAG, "Andorid deprecated API , CameraHQ fps, : " + mRequestFPS);
            parameters.setPreviewFrameRate(mRequestFPS);
        }

        parameters.setPreviewSize(captureFormat.width, captureFormat.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);

        // NV21 is set only for byte-buffer capture, the format listenForBytebufferFrames wraps;
        // texture capture leaves the preview format as it was.
        if (!captureToTexture)
            parameters.setPreviewFormat(ImageFormat.NV21);
        // Stabilization is switched on only for a positive mode on hardware that reports support;
        // zero or the default -1 leaves the setting untouched.
        if (parameters.isVideoStabilizationSupported() && mCameraStabilizaionMode > 0) {
            parameters.setVideoStabilization(true);
        }
        // Continuous-video focus is chosen when offered; otherwise the camera keeps its current
        // focus mode.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

        camera.setParameters(parameters);
    }

    /**
     * Chooses the fps range and the preview size independently from the camera's supported lists,
     * then joins them. mCameraFpsUp is handed to the range choice, so it must already hold this
     * request's value.
     */
    private static CaptureFormat findClosestCaptureFormat(
            android.hardware.Camera.Parameters parameters, int width, int height, int fps)
    {
        final List<FramerateRange> supportedFpsRanges = Camera1Enumerator.convertFramerates(parameters.getSupportedPreviewFpsRange());
        Logging.i(TAG, "Available fps ranges: " + supportedFpsRanges);

        final FramerateRange fpsRange = CameraEnumerationAndroid.getClosestSupportedFramerateRange(supportedFpsRanges, fps, mCameraFpsUp);

        final List<Size> supportedPreviewSizes =
                Camera1Enumerator.convertSizes(parameters.getSupportedPreviewSizes());
        Logging.i(TAG, "Available preview sizes: " + supportedPreviewSizes);

        final Size previewSize = CameraEnumerationAndroid.getClosestSupportedSize(
                supportedPreviewSizes, width, height);

        final CaptureFormat captureFormat =
                new CaptureFormat(previewSize.width, previewSize.height, fpsRange);
        Logging.i(TAG, "Using capture format: " + captureFormat);
        return captureFormat;
    }

    /**
     * Each failing step reports onFailure with its own DeviceErrorType and returns; success ends
     * in onDone. Every failure after the camera opens releases it before reporting, so the id can
     * be opened again. The caller's thread needs a Looper, because the session's constructor binds
     * its Handler to the current thread and later checks that work arrives on it.
     */
    public static void create(final CreateSessionCallback callback, final Events events,
                              final boolean captureToTexture, final Context applicationContext,
                              final SurfaceTextureHelper surfaceTextureHelper,
                              final int cameraId, final int width, final int height, final int framerate,
                              final boolean cameraHQ, final boolean cameraFpsUp, final int cameraStabilizationMode)
    {
        // Taken before the camera opens; the texture path measures its first-frame delay from this
        // moment.
        final long constructionTimeNs = System.nanoTime();
        Logging.i(TAG, "Open camera " + cameraId
                + ", captureToTexture:" + captureToTexture
                + ", cameraHQ: " + cameraHQ
                 + ", cameraFpsUp:" + cameraFpsUp
                + ", cameraStabilizationMode: " + cameraStabilizationMode);

        events.onCameraOpening();

        final android.hardware.Camera camera;
        try {
            camera = android.hardware.Camera.open(cameraId);
        } catch (RuntimeException e) {
            callback.onFailure(FailureType.ERROR, CaptureUtils.exceptionToString(e), DeviceErrorType.CAMERA1_INIT_ERROR);
            return;
        }

        if (camera == null) {
            callback.onFailure(FailureType.ERROR, "android.hardware.Camera.open returned null for camera id = " + cameraId, DeviceErrorType.CAMERA1_NULL_ERROR);
            return;
        }

        try {
            camera.setPreviewTexture(surfaceTextureHelper.getSurfaceTexture());
        } catch (IOException | RuntimeException e) {
            camera.release();
            callback.onFailure(FailureType.ERROR, CaptureUtils.exceptionToString(e), DeviceErrorType.CAMERA1_SURFACE_ERROR);
            return;
        }

        final android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);

        // Must be stored before findClosestCaptureFormat and updateCameraParameters run below,
        // since both read these statics rather than taking them as arguments.
        mCameraHQ = cameraHQ;
        mCameraFpsUp = cameraFpsUp;
        mCameraStabilizaionMode = cameraStabilizationMode;
        mRequestFPS = framerate;

        final CaptureFormat captureFormat;
        try {
            final android.hardware.Camera.Parameters parameters = camera.getParameters();
            captureFormat = findClosestCaptureFormat(parameters, width, height, framerate);
            final Size pictureSize = findClosestPictureSize(parameters, width, height);
            updateCameraParameters(camera, parameters, captureFormat, pictureSize, captureToTexture);

            // Reads the same parameters object that was just applied, so the "actual" values it
            // reports are the ones requested here, not values read back from the camera.
            reportCameraFormats(cameraId, parameters,events);
        } catch (RuntimeException e) {
            camera.release();
            callback.onFailure(FailureType.ERROR, CaptureUtils.exceptionToString(e), DeviceErrorType.CAMERA1_UPDATE_PARAM_ERROR);
            return;
        }

        // With setPreviewCallbackWithBuffer, frames arrive only in buffers queued with the camera,
        // each sized by captureFormat.frameSize().
        if (!captureToTexture) {
            final int frameSize = captureFormat.frameSize();
            for (int i = 0; i < NUMBER_OF_CAPTURE_BUFFERS; ++i) {
                final ByteBuffer buffer = ByteBuffer.allocateDirect(frameSize);
                camera.addCallbackBuffer(buffer.array());
            }
        }

        try {
            camera.setDisplayOrientation(0);
        } catch (RuntimeException e) {
            camera.release();
            callback.onFailure(FailureType.ERROR, CaptureUtils.exceptionToString(e), DeviceErrorType.CAMERA1_SET_DISPLAY_ORIENTATION_ERROR);
            return;
        }

        // The constructor already starts the preview. The session passed to onDone is therefore
        // RUNNING, unless startPreview failed, in which case onCameraClosed and onCameraError have
        // already fired.
        callback.onDone(new Camera1Session(events, captureToTexture, applicationContext, surfaceTextureHelper, cameraId,
                camera, info, captureFormat, constructionTimeNs));
    }

    /**
     * Sends two JSON strings: the supported fps ranges and preview sizes, and the chosen size, fps
     * range and requested fps under the keys w, h, fps and expect. Null inputs or lists only log
     * and skip the event. A JSON error drops the affected keys, but the event is still sent.
     */
    private static void reportCameraFormats(int cameraId, android.hardware.Camera.Parameters parameters,Events events) {
        if (null == parameters || null == events) {
            Logging.i(TAG,"report camera formats failed, paramters illegal.");
            return;
        }
        final List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        final List<android.hardware.Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (null == fpsRanges || null == sizes) {
            Logging.i(TAG, "Get formats failed.");
            return;
        }
        JSONObject cameraFormat = new JSONObject();

        try {
            cameraFormat.put("fps", Camera1Enumerator.convertFramerates(fpsRanges));
            cameraFormat.put("size", Camera1Enumerator.convertSizes(sizes));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final android.hardware.Camera.Size previewSize = parameters.getPreviewSize();
        final int[] range = new int[2];
        parameters.getPreviewFpsRange(range);
        final FramerateRange frameRateRange = new FramerateRange(
                range[android.hardware.Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                range[android.hardware.Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);

        Logging.i(TAG, "width : " + previewSize.width + ", height : " + previewSize.height
                + ", frameRateRange : " + frameRateRange + ", expect: " + mRequestFPS);
        JSONObject actualInfo = new JSONObject();
        try {
            actualInfo.put("w", previewSize.width);
            actualInfo.put("h", previewSize.height);
            actualInfo.put("fps", frameRateRange);
            actualInfo.put("expect", mRequestFPS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        events.onCameraFormatsInquired(String.valueOf(cameraId),
                cameraFormat.toString(), actualInfo.toString());
    }

    /**
     * Applies the same closest-size rule as the preview size to the picture sizes; the result only
     * feeds setPictureSize.
     */
    private static Size findClosestPictureSize(android.hardware.Camera.Parameters parameters,
                                               int width, int height)
    {
        return CameraEnumerationAndroid.getClosestSupportedSize(
                Camera1Enumerator.convertSizes(parameters.getSupportedPictureSizes()), width, height);
    }

    private final boolean captureToTexture;
    private final Events events;
    private final Context applicationContext;
    private final SurfaceTextureHelper surfaceTextureHelper;
    private final int cameraId;
    public final android.hardware.Camera camera;
    private final android.hardware.Camera.CameraInfo info;
    private final CaptureFormat captureFormat;
    private final long constructionTimeNs;

    /**
     * Null until startCapturing sets RUNNING; the frame callbacks drop frames in any other state.
     */
    public SessionState state;
    /**
     * Bound to the Looper of the thread that built the session. checkIsOnCameraThread compares
     * against it, and setFlash and setZoom post their work to it.
     */
    public final Handler cameraThreadHandler;
    private boolean firstFrameReported;

    /**
     * initCameraParameters fills these capability flags when capture starts; the is...Supported
     * getters and setFlash read them without querying the camera again.
     */
    private boolean mFocusModeSupported;
    private boolean mExposureModeSupported;
    private boolean mFlashModeTorchSupported;
    private boolean mFDModeSupported;

    private boolean mZoomModeSupported;
    private int mMaxZoomValue;
    /**
     * The last zoom applied by setZoom, clamped to 0..mMaxZoomValue and written on the camera
     * thread.
     */
    private int mZoomValue;

    /**
     * Created lazily by the first setFocusAreas or setMeteringAreas call and destroyed by
     * stopInternal.
     */
    private AreaFocus mAreaFocus;
    private CameraVideoCapturer.AreaFocusCallback mFocusCallback;

    private Camera1Session(Events events, boolean captureToTexture, Context applicationContext,
                           SurfaceTextureHelper surfaceTextureHelper, int cameraId, android.hardware.Camera camera,
                           android.hardware.Camera.CameraInfo info, CaptureFormat captureFormat, long constructionTimeNs) {
        Logging.i(TAG, "Create new camera1 session on cameraid: " + cameraId
                + ", captureToTexture:" + captureToTexture);
        // The no-argument Handler uses the current thread's Looper, which fixes the camera thread
        // for this session.
        this.cameraThreadHandler = new Handler();
        this.events = events;
        this.captureToTexture = captureToTexture;
        this.applicationContext = applicationContext;
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.cameraId = cameraId;
        this.camera = camera;
        this.info = info;
        this.captureFormat = captureFormat;
        this.constructionTimeNs = constructionTimeNs;

        // Texture frames are sized to the chosen preview size, not to the width and height first
        // requested.
        surfaceTextureHelper.setTextureSize(captureFormat.width, captureFormat.height);

        startCapturing();
    }

    /**
     * Throws IllegalStateException when called off the thread whose Looper backs
     * cameraThreadHandler; the frame callbacks, startCapturing, stop and stopInternal depend on
     * this check.
     */
    private void checkIsOnCameraThread() {
        if (Thread.currentThread() != cameraThreadHandler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    /**
     * Adds the display rotation to the sensor orientation, reversing the display rotation for a
     * back camera. A display at 90 with a back sensor at 90 gives (90 + 270) % 360 = 0; a front
     * sensor at 270 with a display at 90 gives (270 + 90) % 360 = 0.
     */
    private int getFrameOrientation() {
        int rotation = CaptureUtils.getDisplayRotation(applicationContext);
        if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
            rotation = 360 - rotation;
        }
        return (info.orientation + rotation) % 360;
    }

    /**
     * Returns null for a null camera or when getParameters throws, so callers test for null
     * instead of catching.
     */
    private Camera.Parameters getParametersSafe(Camera camera)
    {
        Camera.Parameters params = null;
        if (camera != null) {
            try {
                params = camera.getParameters();
            } catch (Exception e) {
                Logging.e(TAG, "getParametersSafe failed, " + e.getMessage());
            }
        }
        return params;
    }

    /**
     * Clears every flag and zoom value first, so a failed parameter read leaves all features
     * reported as unsupported and the zoom at 0.
     */
    private void initCameraParameters()
    {
        mZoomValue = 0;
        mMaxZoomValue = 0;
        mFlashModeTorchSupported = false;
        mZoomModeSupported = false;
        mFocusModeSupported = false;
        mExposureModeSupported = false;
        mFDModeSupported = false;

        Camera.Parameters params = getParametersSafe(this.camera);
        if (null == params) {
            Logging.e(TAG, "initCameraParameters: getParametersSafe failed");
            return;
        }

        if (params.isZoomSupported()) {
            mMaxZoomValue = params.getMaxZoom();
        }
        mZoomModeSupported = params.isZoomSupported();
        mExposureModeSupported = params.getMaxNumMeteringAreas() > 0;
        mFocusModeSupported = params.getMaxNumFocusAreas() > 0;
        mFDModeSupported = params.getMaxNumDetectedFaces() > 0;

        {
            List<String> flashModes = params.getSupportedFlashModes();
            // getSupportedFlashModes can return null on a camera without flash, hence the null
            // check before contains.
            mFlashModeTorchSupported = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        }
    }

    private void listenForBytebufferFrames() {
        this.camera.setPreviewCallbackWithBuffer(new android.hardware.Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, android.hardware.Camera callbackCamera) {
                Camera1Session.this.checkIsOnCameraThread();
                if (callbackCamera != Camera1Session.this.camera) {
                    Logging.e(TAG, "Callback from a different camera. This should never happen.");
                    return;
                }

                if (Camera1Session.this.state != SessionState.RUNNING) {
                    Logging.i(TAG, "Bytebuffer frame captured but camera is no longer running.");
                    return;
                }

                // elapsedRealtime has millisecond resolution, so these timestamps are whole
                // milliseconds expressed in nanoseconds; the texture path keeps the frame's own
                // timestamp instead.
                final long captureTimeNs =
                        TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());

                if (!Camera1Session.this.firstFrameReported) {
                    Camera1Session.this.firstFrameReported = true;
                }

                // Release callback for the preview buffer once the frame is done with it.
                NV21Buffer buffer = new NV21Buffer(data,
                        captureFormat.width, captureFormat.height, new PreviewBufferPoster(Camera1Session.this, data));

                // Unlike the texture path, no mirror flag is set here, even for a front camera.
                final VideoFrame frame = new VideoFrame(buffer,
                        getFrameOrientation(), captureTimeNs);
                frame.setDualFrame(false);

                Camera1Session.this.events.onFrameCaptured(Camera1Session.this, frame);
                // VideoFrame is reference-counted, and this drops the reference created above, so
                // a listener that keeps the frame beyond onFrameCaptured must retain it.
                frame.release();
            }
        });
    }

    /**
     * Wraps each texture frame in a transformed buffer mirrored for a front camera, with its
     * orientation from getFrameOrientation and the helper's original timestamp.
     */
    private void listenForTextureFrames() {
        surfaceTextureHelper.startListening((VideoFrame frame) -> {
            checkIsOnCameraThread();

            if (state != SessionState.RUNNING) {
                Logging.i(TAG, "Texture frame captured but camera is no longer running.");
                return;
            }

            if (!firstFrameReported) {
                final int startTimeMs =
                        (int) TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - constructionTimeNs);
                firstFrameReported = true;
            }

            TextureBufferImpl buffer = (TextureBufferImpl)frame.getBuffer();
            VideoFrame modifiedFrame = new VideoFrame(
                    CaptureUtils.transformTexture(buffer, info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT,
                            0),
                    getFrameOrientation(), frame.getTimestampNs());
            modifiedFrame.setIsMirror(info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
            modifiedFrame.setDualFrame(false);

            Camera1Session.this.events.onFrameCaptured(Camera1Session.this, modifiedFrame);
            // Drops this method's reference to the wrapper frame; a listener that keeps it must
            // retain it.
            modifiedFrame.release();
        });
    }

    /**
     * Called only from the constructor. Capabilities are read before state becomes RUNNING, and
     * the frame listener is attached before startPreview, so the first frames find a listener in
     * place.
     */
    private void startCapturing() {
        Logging.i(TAG, "Start capturing");
        checkIsOnCameraThread();

        initCameraParameters();

        if (mAreaFocus != null) mAreaFocus.setCamera(camera);
        state = SessionState.RUNNING;
        // A camera error stops the session before the listener is notified. Eviction is reported
        // as a disconnect, server death gets its own error type, and any other error is sent with
        // CAMERA_UNKNOWN_ERROR's code.
        camera.setErrorCallback(new android.hardware.Camera.ErrorCallback() {
            @Override
            public void onError(int error, Camera camera) {
                String errorMessage;
                DeviceErrorType errorType = DeviceErrorType.CAMERA_UNKNOWN_ERROR;
                if (error == android.hardware.Camera.CAMERA_ERROR_SERVER_DIED) {
                    errorMessage = "Camera server died!";
                    errorType = DeviceErrorType.CAMERA1_SERVER_DIED_ERROR;
                } else if (error == android.hardware.Camera.CAMERA_ERROR_UNKNOWN) {
                    errorMessage = "Camera error unknown!";
                } else {
                    errorMessage = "Camera error: " + error;
                }
                Logging.e(TAG, errorMessage);
                stopInternal();
                if (error == android.hardware.Camera.CAMERA_ERROR_EVICTED) {
                    events.onCameraDisconnected(Camera1Session.this);
                } else {
                    events.onCameraError(Camera1Session.this, errorMessage, errorType.getCode());
                }
            }
        });

        try {
            if (captureToTexture) {
                listenForTextureFrames();
            } else {
                listenForBytebufferFrames();
            }

            camera.startPreview();

        } catch (RuntimeException e) {
            // A failing listener setup or startPreview stops the session and reports
            // CAMERA1_SURFACE_ERROR's code, so the listener sees onCameraClosed followed by
            // onCameraError.
            stopInternal();
            events.onCameraError(this, e.getMessage(), DeviceErrorType.CAMERA1_SURFACE_ERROR.getCode());
        }
    }

    private void stopInternal() {
        Logging.i(TAG, "Stop internal");
        // The area-focus helper is torn down before the thread and state checks, so it is cleared
        // even on a repeated stop.
        if (null != mAreaFocus) {
            mAreaFocus.destory();
            mAreaFocus = null;
        }
        checkIsOnCameraThread();
        // Prevents a second release, since the error callback, a failed start and stop can each
        // reach this method.
        if (state == SessionState.STOPPED) {
            Logging.i(TAG, "Camera is already stopped");
            return;
        }

        try {
            // STOPPED is set first so that frame callbacks still in flight return early.
            // The camera is released and onCameraClosed raised even if stopping the preview throws.
            this.state = SessionState.STOPPED;
            try {
                surfaceTextureHelper.stopListening();
                camera.stopPreview();
            } finally {
                camera.release();
            }
        }
        catch (Exception e) {
            Logging.e(TAG, "Stop camera error: " + e.getMessage());
        }

        events.onCameraClosed(this);

        Logging.i(TAG, "Stop done");
    }

    /**
     * Only this public entry point times the shutdown. Its state check skips both the timing and
     * the call for a session that is already stopped, and stopInternal repeats the check.
     */
    @Override
    public void stop()
    {
        Logging.i(TAG, "Stop camera1 session on camera " + cameraId);
        checkIsOnCameraThread();
        if (state != SessionState.STOPPED) {
            final long stopStartTime = System.nanoTime();
            stopInternal();
            final int stopTimeMs = (int) TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - stopStartTime);
            Logging.i(TAG, "Stop camera1 session use: " + stopTimeMs);
        }
    }

    /**
     * Reports the flag captured when capture started; it is not refreshed if the camera's
     * parameters change later.
     */
    @Override
    public boolean isCameraFocusSupported() {
        return mFocusModeSupported;
    }

    @Override
    public boolean isCameraExposurePositionSupported() {
        return mExposureModeSupported;
    }

    @Override
    public boolean isCameraTorchSupported() {
        return mFlashModeTorchSupported;
    }

    @Override
    public boolean isCameraZoomSupported() {
        return mZoomModeSupported;
    }

    @Override
    public boolean isCameraFaceDetectModeSupported() {
        return mFDModeSupported;
    }

    /**
     * Returns 0 when zoom is unsupported or the parameters could not be read at start.
     */
    @Override
    public int getMaxZoom() {
        return mMaxZoomValue;
    }

    /**
     * Reflects the last value applied on the camera thread, so it can lag behind a setZoom call
     * whose posted task has not run yet.
     */
    @Override
    public int getCurrentZoom() {
        return mZoomValue;
    }

    /**
     * xRatio and yRatio go to AreaFocus unchanged. This method and setMeteringAreas share one
     * helper, created on first use with the callback stored at that moment.
     */
    @Override
    public void setFocusAreas(float xRatio, float yRatio) {
        Logging.i(TAG, "setFocusAreas {" + xRatio + "," + yRatio + "}");

        if (null == mAreaFocus) {
            mAreaFocus = new AreaFocus(applicationContext);
            mAreaFocus.setCamera(camera);
            mAreaFocus.setFocusCallback(mFocusCallback);
        }
        mAreaFocus.focusArea(xRatio, yRatio, FOCUS_AREA_SIZE, false);
    }

    @Override
    public void setMeteringAreas(float xRatio, float yRatio) {
        Logging.i(TAG, "setMeteringAreas {" + xRatio + "," + yRatio + "}");

        if (null == mAreaFocus) {
            mAreaFocus = new AreaFocus(applicationContext);
            mAreaFocus.setCamera(camera);
            mAreaFocus.setFocusCallback(mFocusCallback);
        }
        mAreaFocus.focusArea(xRatio, yRatio, METERING_AREA_SIZE, true);
    }

    /**
     * Returns 2 at once when the startup check found no torch mode; otherwise it returns 0 before
     * the change runs. The posted task reads the parameters again and rechecks torch support, and
     * its failures are only logged.
     */
    @Override
    public int setFlash(boolean turnOn)
    {
        Logging.i(TAG, "setFlash " + turnOn);

        if (!mFlashModeTorchSupported) return 2;

        cameraThreadHandler.post(() -> {
            Camera.Parameters params = getParametersSafe(camera);
            if (null == params) {
                return;
            }
            List<String> flashModes = params.getSupportedFlashModes();
            if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                Logging.w(TAG, "setFlash failed: not supported torch flash");
                return;
            }

            params.setFlashMode(turnOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            try {
                camera.setParameters(params);
            } catch (Exception e) {
                Logging.w(TAG, "setFlash failed " + e);
            }
        });

        return 0;
    }

    /**
     * The early return compares against the last applied value, so asking for the current zoom
     * posts nothing. On the camera thread the value is clamped: with a maximum of 60, a request of
     * 80 becomes 60 and -5 becomes 0.
     */
    @Override
    public void setZoom(int zoom)
    {
        Logging.i(TAG, "setZoom " + zoom);
        if (zoom == mZoomValue) return;

        cameraThreadHandler.post(() -> { try {
            final Camera.Parameters params = getParametersSafe(camera);
            if (null == params) {
                return;
            }

            if (!params.isZoomSupported()) {
                Logging.w(TAG, "setZoom failed: not supported");
                return;
            }

            mZoomValue = zoom;
            if (zoom > mMaxZoomValue) {
                mZoomValue = mMaxZoomValue;
            } else if (zoom < 0) {
                mZoomValue = 0;
            }

            params.setZoom(mZoomValue);
            try {
                camera.setParameters(params);
            } catch (Exception e) {
                Logging.w(TAG, "setZoom failed: " + e);
            }
        } catch (Exception e) {
            Logging.w(TAG, "setZoom failed: " + e);
            e.printStackTrace();
        }});
    }

    /**
     * The callback is only stored here. It reaches AreaFocus when setFocusAreas or
     * setMeteringAreas next creates the helper, so a helper that already exists keeps its earlier
     * callback.
     */
    @Override
    public void setFocusAndMeteringCallback(CameraVideoCapturer.AreaFocusCallback callback)
    {
        Logging.i(TAG, "setFocusAndMeteringCallback " + callback);
        mFocusCallback = callback;
    }

    /**
     * startCapturing sets RUNNING and stopInternal sets STOPPED; once stopped, a session never
     * returns to RUNNING.
     */
    public enum SessionState {RUNNING, STOPPED}
}
