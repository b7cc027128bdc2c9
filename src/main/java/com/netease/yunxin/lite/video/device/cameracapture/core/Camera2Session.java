/*
 * Opens one Android Camera2 device and streams its frames to an Events listener as VideoFrame
 * objects, either through a SurfaceTexture or through an ImageReader whose YUV images are copied
 * into I420 buffers. create runs the constructor, which calls start: start loads the
 * characteristics, findCaptureFormat picks a size and fps range, and openCamera requests the
 * device. CameraStateCallback.onOpened then builds the single output surface and the capture
 * session, and CaptureSessionCallback.onConfigured builds a record-template request with fps,
 * stabilization and 3A settings, starts it repeating and reports onDone. Zoom, flash, focus and
 * metering setters post to the camera thread, change one shared CaptureRequest.Builder and
 * re-issue the repeating request. Errors before a session is configured go to
 * CreateSessionCallback.onFailure, and later ones go to Events; every camera callback runs on the
 * thread behind cameraThreadHandler.
 */
package com.netease.yunxin.lite.video.device.cameracapture.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Range;
import android.view.Surface;

import app.camera.capture.CaptureUtils;

import com.netease.lava.webrtc.JavaI420Buffer;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.Size;
import com.netease.lava.webrtc.SurfaceTextureHelper;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.YuvHelper;
import com.netease.yunxin.lite.video.device.cameracapture.Camera2Enumerator;
import com.netease.yunxin.lite.video.device.cameracapture.CoordinateTransformer;
import com.netease.yunxin.lite.video.device.cameracapture.core.CameraEnumerationAndroid.CaptureFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Camera2 底层操作实现
 * */
public class Camera2Session implements CameraSession {
    private static final String TAG = "Camera2Session";
    /**
     * Side length passed to CoordinateTransformer.setAreaSize when setFocusAreas builds a
     * tap-to-focus region; METERING_AREA_SIZE plays the same role for setMeteringAreas.
     */
    private static final int FOCUS_AREA_SIZE = 200;
    private static final int METERING_AREA_SIZE = 300;
    /**
     * Fixed-point scale for zoom ratios: a stored value of 100 means 1.0x, and prepareZoomMode
     * builds exactly 100 entries, so zoom indices run from 0 to 99 when digital zoom is available.
     */
    private static final int ZOOM_GRADE = 100;
    /**
     * Receives the one-time outcome of opening: onOpening, then onDone, or onFailure when an error
     * or disconnect arrives before any capture session exists.
     */
    private final CreateSessionCallback callback;
    /**
     * Receives ongoing events once opening has begun: the format report, captured frames, errors
     * after start, disconnects and the device close.
     */
    private final Events events;
    private final Context applicationContext;
    private final CameraManager cameraManager;
    private final int width;
    private final int height;
    private final int framerate;
    private final String cameraId;
    private int cameraOrientation;
    private boolean isCameraFrontFacing;
    /**
     * Scale returned by Camera2Enumerator for this device's fps ranges; findCaptureFormat
     * multiplies the requested framerate by it to compare against the converted ranges, and
     * onConfigured divides by it to get back the units the camera expects.
     */
    private int fpsUnitFactor;
    /**
     * Chosen size and fps range; set in findCaptureFormat and read later when onOpened sizes the
     * output surface and onConfigured sets the AE fps range.
     */
    private CaptureFormat captureFormat;
    /**
     * Selects the output path: true feeds the SurfaceTexture from surfaceTextureHelper, false
     * feeds an ImageReader whose images are converted to I420 in mOnImageAvailableListener.
     */
    private final boolean captureToTexture;
    /**
     * When true, findCaptureFormat takes the first fps range that reaches the requested rate
     * instead of asking for the closest match.
     */
    private final boolean mCameraHQ;
    private final boolean mCameraFpsUp;
    /**
     * Bound in the constructor to the creating thread's Looper; camera callbacks, image callbacks
     * and every posted setter run there, and checkIsOnCameraThread enforces it.
     */
    private final Handler cameraThreadHandler;
    private final long constructionTimeNs;

    /**
     * Zoom ratios scaled by ZOOM_GRADE and indexed by zoom level; null when the device reports a
     * max digital zoom below 1, which makes isCameraZoomSupported return false.
     */
    private ArrayList<Float> mCameraZoomRatios;
    /**
     * Largest valid zoom index; stays 0 until prepareZoomMode runs inside onConfigured.
     */
    private int mMaxZoom;
    private final CameraStabilizationMode mCameraStabilizationMode;
    private CameraVideoCapturer.AreaFocusCallback mAreaFocusCallback;
    private CameraCharacteristics cameraCharacteristics;
    /**
     * Created lazily by the first focus or metering call and reused by both afterwards.
     */
    private CoordinateTransformer mTransformer = null;
    /**
     * Zoom index last applied; setZoom updates it only after the new repeating request was
     * accepted, so a failed attempt leaves it unchanged.
     */
    private int mCurZoom;

    /**
     * Single builder shared by onConfigured and all setters; each setter changes some keys and
     * rebuilds the repeating request from it, so settings from earlier calls carry over into later
     * requests.
     */
    private CaptureRequest.Builder captureRequestBuilder;
    private CameraCaptureSession.CaptureCallback mCaptureCallback;
    private CameraDevice cameraDevice;
    private Surface textureSurface;
    private SurfaceTextureHelper surfaceTextureHelper;
    private Surface imageSurface;
    /**
     * Non-null only after onConfigured; reportError and onDisconnected treat its absence as a
     * failure during start rather than a later error.
     */
    private CameraCaptureSession captureSession;
    private boolean firstFrameReported;
    private Camera2CaptureResult mCaptureResult;
    private ImageReader mImageReader = null;

    /**
     * Changes one way, from RUNNING to STOPPED, through stop, reportError or onDisconnected;
     * nothing here sets it back, so a stopped instance is not restarted.
     */
    private SessionState state = SessionState.RUNNING;

    public enum CameraStabilizationMode {
        /**
         * 没有设置模式，使用默认模式
         */
        STABILIZATION_UNDEFINED(-1),
        /**
         * 全关模式
         */
        STABILIZATION_ALL_OFF(0),
        /**
         * 光学防抖
         */
        STABILIZATION_OPTICAL(1),
        /**
         * 电子防抖
         */
        STABILIZATION_SOFTWARE(2),
        /**
         * 全开模式。当开启防抖开关时,系统会优先设置为光学防抖,若不支持光学防抖则设置电子防抖
         */
        STABILIZATION_ALL_ON(3);

        private final int value;

        CameraStabilizationMode(int value) {
            this.value = value;
        }

        /**
         * Linear search over the modes; any value with no matching mode yields
         * STABILIZATION_UNDEFINED, which onConfigured handles like optical stabilization.
         */
        public static CameraStabilizationMode fromValue(int value) {
            for (CameraStabilizationMode e : CameraStabilizationMode.values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return STABILIZATION_UNDEFINED;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SessionState {RUNNING, STOPPED}

    /**
     * Guards methods that touch camera state; throws IllegalStateException when called from any
     * thread other than the one behind cameraThreadHandler.
     */
    private void checkIsOnCameraThread() {
        if (Thread.currentThread() != cameraThreadHandler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    /**
     * 构造方法
     * @param callback      相机打开关闭回调
     * @param events        相机状态变化回调
     * @param applicationContext     applicationContext
     * @param cameraManager      相机管理者
     * @param surfaceTextureHelper      获取texture 帮助类
     * @param cameraId      cameraId
     * @param width         宽
     * @param height        高
     * @param framerate 帧率
     * @param captureToTexture   captureToTexture
     * @param cameraHQ   采集方式
     * @param cameraFpsUp   是否全局帧率
     * @param cameraStabilizationMode   防抖
     */
    private Camera2Session(CreateSessionCallback callback, Events events, Context applicationContext,
                           CameraManager cameraManager, SurfaceTextureHelper surfaceTextureHelper, String cameraId,
                           int width, int height, int framerate, boolean captureToTexture, boolean cameraHQ,
                           boolean cameraFpsUp, int cameraStabilizationMode) {
        Logging.i(TAG, "Create new camera2 session on camera " + cameraId + ", captureToTexture: " + captureToTexture
                + ", cameraHQ: " + cameraHQ + ", cameraFpsUp:" + cameraFpsUp);

        this.constructionTimeNs = System.nanoTime();
        // A no-argument Handler binds to the current thread's Looper, so the constructor must run
        // on a Looper thread, and that thread becomes the camera thread; start() passes its thread
        // check for the same reason.
        this.cameraThreadHandler = new Handler();
        this.callback = callback;
        this.events = events;
        this.applicationContext = applicationContext;
        this.cameraManager = cameraManager;
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.cameraId = cameraId;
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        this.mCameraHQ = cameraHQ;
        this.mCameraFpsUp = cameraFpsUp;
        this.mCameraStabilizationMode = CameraStabilizationMode.fromValue(cameraStabilizationMode);
        this.captureToTexture = captureToTexture;

        // Opening begins synchronously here; its results arrive later on this thread through
        // callback and events.
        start();
    }

    /**
     * 创建 session
     * @param callback      相机打开关闭回调
     * @param events        相机状态变化回调
     * @param applicationContext     applicationContext
     * @param cameraManager      相机管理者
     * @param surfaceTextureHelper      获取texture 帮助类
     * @param cameraId      cameraId
     * @param width         宽
     * @param height        高
     * @param framerate 帧率
     * @param captureToTexture   captureToTexture
     * @param cameraHQ   采集方式
     * @param cameraFpsUp   是否全局帧率
     * @param cameraStabilizationMode   防抖
     * @return void
     */
    public static void create(CreateSessionCallback callback, Events events, Context applicationContext,
                              CameraManager cameraManager, SurfaceTextureHelper surfaceTextureHelper, String cameraId,
                              int width, int height, int framerate, boolean captureToTexture, boolean cameraHQ,
                              boolean cameraFpsUp, int cameraStabilizationMode) {
        // The instance is not returned: its constructor starts opening and hands the session out
        // through callback.onOpening and callback.onDone.
        new Camera2Session(callback, events, applicationContext, cameraManager, surfaceTextureHelper, cameraId, width,
                height, framerate, captureToTexture, cameraHQ, cameraFpsUp, cameraStabilizationMode);
    }

    private void findCaptureFormat() {
        checkIsOnCameraThread();
        // Must run after start has loaded cameraCharacteristics; it picks captureFormat and
        // reports both the supported lists and the choice to events.
        Range<Integer>[] fpsRanges =
                cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        fpsUnitFactor = Camera2Enumerator.getFpsUnitFactor(fpsRanges);
        List<CaptureFormat.FramerateRange> framerateRanges =
                Camera2Enumerator.convertFramerates(fpsRanges, fpsUnitFactor);
        List<Size> sizes = Camera2Enumerator.getSupportedSizes(cameraCharacteristics);
        Logging.i(TAG, "Available preview sizes: " + sizes);
        Logging.i(TAG, "Available fps ranges: " + framerateRanges);

        CaptureFormat.FramerateRange bestFpsRange = null;
        // Example, with fpsUnitFactor taken as 1: ranges in list order [15,15], [15,30], [30,30]
        // and framerate 30 make this path take [15,30], the first whose max reaches 30; if no
        // range reaches it, bestFpsRange stays null.
        if (mCameraHQ) {
            for (CaptureFormat.FramerateRange fpsRange : framerateRanges) {
                if (fpsRange.max >= framerate * fpsUnitFactor) {
                    bestFpsRange = new CaptureFormat.FramerateRange(fpsRange.min, fpsRange.max);
                    Logging.i(TAG, "CameraHQ fps:" + bestFpsRange);
                    break;
                }
            }
        } else {
            // Otherwise the enumeration helper picks the closest supported range, with
            // mCameraFpsUp passed through to steer that choice.
            bestFpsRange = CameraEnumerationAndroid.getClosestSupportedFramerateRange(framerateRanges, framerate,
                    mCameraFpsUp);
        }

        // The size is matched independently of the fps range, against the list from
        // Camera2Enumerator.getSupportedSizes.
        final Size size = CameraEnumerationAndroid.getClosestSupportedSize(sizes, width, height);

        captureFormat = new CaptureFormat(size.width, size.height, bestFpsRange);
        Logging.i(TAG, "Using capture format: " + captureFormat);


        // Both JSON objects are informational; a failed put is only printed, and the report is
        // still sent with whatever was added.
        JSONObject jsonFormats = new JSONObject();
        try {
            jsonFormats.put("fps", framerateRanges);
            jsonFormats.put("size", sizes);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonSelectedFormat = new JSONObject();
        try {
            jsonSelectedFormat.put("w", size.width);
            jsonSelectedFormat.put("h", size.height);
            jsonSelectedFormat.put("fps", bestFpsRange);
            jsonSelectedFormat.put("expect", framerate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        events.onCameraFormatsInquired(String.valueOf(cameraId), jsonFormats.toString(), jsonSelectedFormat.toString());
    }

    /**
     * Combines the sensor mounting angle with the display rotation, subtracting the display
     * rotation from 360 for back cameras. Example: a back sensor at 90 with display 90 gives (90 +
     * 270) % 360 = 0, display 0 gives (90 + 360) % 360 = 90; a front sensor at 270 with display 90
     * gives 0.
     */
    private int getFrameOrientation() {
        int rotation = CaptureUtils.getDisplayRotation(applicationContext);
        if (!isCameraFrontFacing) {
            rotation = 360 - rotation;
        }
        return (cameraOrientation + rotation) % 360;
    }

    /**
     * 打开相机
     * @return void
     */
    @SuppressLint("MissingPermission")
    private void openCamera() {
        checkIsOnCameraThread();

        Logging.i(TAG, "Opening camera " + cameraId);
        // onCameraOpening is raised before the open request, so listeners hear of it even when
        // openCamera throws.
        events.onCameraOpening();

        try {
            // Opening is asynchronous: CameraStateCallback is invoked on cameraThreadHandler, and
            // onOpening fires once the request is queued, before the device is actually open.
            cameraManager.openCamera(cameraId, new CameraStateCallback(), cameraThreadHandler);
            if (callback != null) {
                callback.onOpening(this);
            }
        } catch (CameraAccessException | SecurityException | IllegalStateException e) {
            // Exceptions thrown by the request go through reportError; with no session yet it
            // becomes callback.onFailure.
            reportError("Failed to open camera: " + CaptureUtils.exceptionToString(e),
                    DeviceErrorType.CAMERA2_INIT_ERROR);
        }
    }

    /**
     * 初始化变焦范围
     * @return void
     */
    private void prepareZoomMode() {
        // Builds 100 ratios from 1x to the device maximum. Example: max digital zoom 4 gives
        // maxZoom 400 and gap 3, so the list reads 100, 103, 106 up to 394 at index 98, then 400
        // at index 99, and mMaxZoom becomes 99.
        Float m = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (m < 1.0f)// support at least 1
        { // 设备不支持数码变倍
            mCameraZoomRatios = null;
            return;
        }

        float maxZoom = m * ZOOM_GRADE;
        float gap = (maxZoom - ZOOM_GRADE) / ZOOM_GRADE;
        mCameraZoomRatios = new ArrayList<>();
        mCameraZoomRatios.add((float) ZOOM_GRADE);
        // The loop fills indices 1 through 98; with the first and last entries added around it the
        // list holds ZOOM_GRADE values.
        for (int i = 1; i < ZOOM_GRADE - 1; i++) {
            mCameraZoomRatios.add(i * gap + ZOOM_GRADE);
        }
        mCameraZoomRatios.add(maxZoom);
        mMaxZoom = mCameraZoomRatios.size() - 1;
    }

    /**
     * 失败错误回调，区分session 创建失败和session 创建成功后的异常
     * @param error 错误内容描述
     * @return void
     */
    private void reportError(String error, DeviceErrorType deviceErrorType) {
        // startFailure must be computed before state is set and before stopInternal clears
        // captureSession; in the reverse order it would always be false and start failures would
        // reach events instead of callback.
        checkIsOnCameraThread();
        // An instance already STOPPED, by stop or an earlier error, counts as a later error even
        // when no session was ever configured.
        boolean startFailure = (captureSession == null) && (state != SessionState.STOPPED);
        Logging.e(TAG, "Error: " + error + ", startFailure:" + startFailure);
        state = SessionState.STOPPED;
        // Resources are released before anyone is notified, so listeners see a session that is
        // already torn down.
        stopInternal();
        if (startFailure) {
            callback.onFailure(FailureType.ERROR, error, deviceErrorType);
        } else {
            events.onCameraError(this, error, deviceErrorType.getCode());
        }
    }

    // 开启
    private void start() {
        checkIsOnCameraThread();
        Logging.i(TAG, "start");

        try {
            // An unknown or inaccessible camera id ends start here through reportError, before any
            // format is chosen or open requested.
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
        } catch (final CameraAccessException | IllegalArgumentException e) {
            reportError("getCameraCharacteristics(): " + CaptureUtils.exceptionToString(e), DeviceErrorType.CAMERA2_GET_CHA_ERROR);
            return;
        }
        // Orientation and facing are cached because getFrameOrientation and the texture transform
        // read them for every frame.
        cameraOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        isCameraFrontFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
                == CameraMetadata.LENS_FACING_FRONT;

        // findCaptureFormat must precede openCamera because onOpened sizes its output surface from
        // captureFormat.
        findCaptureFormat();
        openCamera();
    }

    /**
     * 真正执行 stop
     * @return void
     */
    private void stopInternal() {
        // Tears down in dependency order: stop texture delivery, close the session, release the
        // output surfaces, then close the device. Each field is nulled after release, so a
        // repeated call skips it.
        Logging.i(TAG, "Stop internal");
        checkIsOnCameraThread();

        if (surfaceTextureHelper != null) {
            // Stopping the listener first keeps texture frames from reaching events while the
            // session is being closed.
            surfaceTextureHelper.stopListening();
            surfaceTextureHelper = null;
        }
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (imageSurface != null) {
            imageSurface.release();
            imageSurface = null;
        }
        if (textureSurface != null) {
            textureSurface.release();
            textureSurface = null;
        }
        if (cameraDevice != null) {
            // Closing the device leads the platform to call CameraStateCallback.onClosed on the
            // camera thread, which raises onCameraClosed.
            cameraDevice.close();
            cameraDevice = null;
        }

        Logging.i(TAG, "Stop done");
    }

    /**
     * 打开摄像头对相机的操作回调
     */
    public class CameraStateCallback extends CameraDevice.StateCallback {
        private CameraStateCallback() {}

        /**
         * Turns a CameraDevice.StateCallback error code into a log message; unlisted codes keep
         * their number in the text.
         */
        private String getErrorDescription(int errorCode) {
            switch (errorCode) {
                case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                    return "Camera device has encountered a fatal error.";
                case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                    return "Camera device could not be opened due to a device policy.";
                case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                    return "Camera device is in use already.";
                case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                    return "Camera service has encountered a fatal error.";
                case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                    return "Camera device could not be opened because"
                        + " there are too many other open camera devices.";
                default:
                    return "Unknown camera error: " + errorCode;
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            checkIsOnCameraThread();
            // Same test as reportError: with no configured session and no earlier stop, the
            // disconnect goes to callback as DISCONNECTED; otherwise events.onCameraDisconnected
            // is raised.
            final boolean startFailure = (captureSession == null) && (state != SessionState.STOPPED);
            state = SessionState.STOPPED;
            stopInternal();
            if (startFailure) {
                callback.onFailure(FailureType.DISCONNECTED, "Camera disconnected / evicted.",
                        DeviceErrorType.CAMERA_UNKNOWN_ERROR);
            } else {
                events.onCameraDisconnected(Camera2Session.this);
            }
        }

        @Override
        public void onError(CameraDevice camera, int errorCode) {
            checkIsOnCameraThread();
            // Every device error is reported as CAMERA2_INIT_ERROR, whether it comes during
            // opening or during capture; reportError still routes it by session state.
            reportError(getErrorDescription(errorCode), DeviceErrorType.CAMERA2_INIT_ERROR);
        }

        /**
         * 打开成功……开始创建session
         * */
        @Override
        public void onOpened(CameraDevice camera) {
            checkIsOnCameraThread();
            // stop or an error may have run while the open was pending; the late device is closed
            // and no session is built.
            if (state == SessionState.STOPPED) {
                Logging.w(TAG, "onOpened, Camera has error,do not continue ");
                camera.close();
                return;
            }
            Logging.i(TAG, "Camera opened.");
            cameraDevice = camera;

            final List<Surface> surfaces = new ArrayList<Surface>();
            if (captureToTexture) {
                // Texture path: the SurfaceTexture buffer size is set to captureFormat before the
                // texture is wrapped in a Surface.
                surfaceTextureHelper.setTextureSize(captureFormat.width, captureFormat.height);
                final SurfaceTexture surfaceTexture = surfaceTextureHelper.getSurfaceTexture();
                textureSurface = new Surface(surfaceTexture);
                surfaces.add(textureSurface);
            } else {
                // Buffer path: a YUV_420_888 reader holding at most two images, with its listener
                // on the camera thread; each image must be closed in the listener so the reader
                // can keep accepting new ones.
                mImageReader = ImageReader.newInstance(captureFormat.width, captureFormat.height, ImageFormat.YUV_420_888, 2);
                mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, cameraThreadHandler);
                imageSurface = mImageReader.getSurface();
                surfaces.add(imageSurface);
            }

            try {
                Surface[] configSurfaces = new Surface[surfaces.size()];
                configSurfaces = surfaces.toArray(configSurfaces);
                // Session setup is asynchronous; CaptureSessionCallback receives the result on the
                // camera thread.
                camera.createCaptureSession(Arrays.asList(configSurfaces), new CaptureSessionCallback(),
                        cameraThreadHandler);
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                reportError("Failed to create capture session. " + CaptureUtils.exceptionToString(e),
                        DeviceErrorType.CAMERA2_CREATE_SESSION_ERROR);
                return;
            }
        }

        @Override
        public void onClosed(CameraDevice camera) {
            checkIsOnCameraThread();
            Logging.i(TAG, "Camera device closed.");
            events.onCameraClosed(Camera2Session.this);
        }
    }

    /**
     * 监听数据
     * */
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener =
            new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    Image image = null;
                    try {
                        // acquireLatestImage drops any older queued image, keeping latency low
                        // when processing falls behind.
                        image = reader.acquireLatestImage();
                        if (image == null) {
                            Logging.e(TAG, "failed to acquire Image from ImageReader");
                            return;
                        }
                        final int width = image.getWidth();
                        final int height = image.getHeight();
                        Image.Plane[] planes = image.getPlanes();

                        // Only three-plane images are converted; anything else is closed and
                        // skipped without a frame.
                        if (planes != null && planes.length == 3) {
                            int yStride = image.getPlanes()[0].getRowStride();
                            int uStride = image.getPlanes()[1].getRowStride();
                            int vStride = image.getPlanes()[2].getRowStride();
                            int uvPixelStride = image.getPlanes()[1].getPixelStride();
                            int vPixelStride = image.getPlanes()[2].getPixelStride();
                            // Android420ToI420 takes a single chroma pixel stride, so U and V must
                            // share it; a frame with differing strides is dropped.
                            if (uvPixelStride != vPixelStride) {
                                Logging.e(TAG, "two chrominance (UV) has different pixel stride " + "U: "
                                    + uvPixelStride + " V:" + vPixelStride);
                                image.close();
                                return;
                            }
                            // The timestamp comes from elapsedRealtime at delivery, whole
                            // milliseconds converted to nanoseconds, not from the Image's own
                            // timestamp.
                            final long timestampNS = TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());
                            final JavaI420Buffer buffer = JavaI420Buffer.allocate(width, height);
                            YuvHelper.Android420ToI420(image.getPlanes()[0].getBuffer(), yStride,
                                image.getPlanes()[1].getBuffer(), uStride, image.getPlanes()[2].getBuffer(), vStride,
                                uvPixelStride, buffer.getDataY(), buffer.getDataU(), buffer.getDataV(), width, height);
                            // Buffer-mode frames carry the rotation from getFrameOrientation but
                            // no mirror flag, unlike texture frames.
                            final VideoFrame frame = new VideoFrame(buffer, getFrameOrientation(), timestampNS);
                            if (events != null) {
                                frame.setDualFrame(false);
                                events.onFrameCaptured(Camera2Session.this, frame);
                            }
                            // The image is closed right after the copy, and release drops this
                            // method's reference to the frame once events has returned, so a
                            // listener that keeps the frame has to retain it.
                            image.close();
                            frame.release();
                        } else {
                            image.close();
                            return;
                        }
                    } catch (Exception e) {
                        // A conversion exception is only printed; the image is still closed so the
                        // reader does not run out of its two slots.
                        e.printStackTrace();
                        if (image != null) {
                            image.close();
                        }
                    }
                }
            };

    /**
     * capture session 配置结果回调
     * */
    public class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
        private CaptureSessionCallback() {}

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            checkIsOnCameraThread();
            // The failed session is closed and reported; because captureSession was never
            // assigned, reportError treats it as a start failure.
            session.close();
            reportError("Failed to configure capture session.", DeviceErrorType.CAMERA2_CONFIGURE_SESSION_ERROR);
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            checkIsOnCameraThread();
            Logging.i(TAG, "Camera capture session configured.");
            // Assigning captureSession marks the session as started: errors from here on,
            // including a failed request below, go to events instead of callback.
            captureSession = session;
            mCaptureCallback = new CameraCaptureCallback();
            try {
                /*
                 * Create a CaptureRequest.Builder for new capture requests,
                 * initialized with template for a target use case. The settings
                 * are chosen to be the best options for this camera device.
                 */
                captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                // The stored range is scaled by fpsUnitFactor and divided back here; if the factor
                // were 1000, a stored 15000 to 30000 would become 15 to 30.
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                    new Range<Integer>(captureFormat.framerate.min / fpsUnitFactor,
                        captureFormat.framerate.max / fpsUnitFactor));

                // Set the stabilization mode
                switch (mCameraStabilizationMode) {
                    case STABILIZATION_ALL_ON:
                        Logging.i(TAG, "Compat camera2 Stabilization mode: STABILIZATION_ALL_ON");
                        chooseStabilizationMode(captureRequestBuilder);
                        break;
                    case STABILIZATION_SOFTWARE:
                        Logging.i(TAG, "Compat camera2 Stabilization mode: STABILIZATION_SOFTWARE");
                        openVideoStabilizationMode(captureRequestBuilder);
                        break;
                    case STABILIZATION_OPTICAL:
                        Logging.i(TAG, "Compat camera2 Stabilization mode: STABILIZATION_OPTICAL");
                        openOpticalStabilizationMode(captureRequestBuilder);
                        break;
                    case STABILIZATION_ALL_OFF:
                        Logging.i(TAG, "Compat camera2 Stabilization mode: STABILIZATION_ALL_OFF");
                        break;
                    case STABILIZATION_UNDEFINED:
                        Logging.i(TAG, "Compat camera2 Stabilization mode: STABILIZATION_UNDEFINED");
                        openOpticalStabilizationMode(captureRequestBuilder);
                        break;
                }

                // Set the auto exposure
                chooseExposureMode(captureRequestBuilder);

                // Enable continuous auto focusing
                chooseFocusMode(captureRequestBuilder);

                // Adjust the white balance
                chooseWhiteBalanceMode(captureRequestBuilder);

                // 设置人脸识别
                chooseFDMode(captureRequestBuilder);

                // 设置zoom范围
                prepareZoomMode();

                // Add the output surfaces as targets of the request.
                if (textureSurface != null) {
                    captureRequestBuilder.addTarget(textureSurface);
                }
                if (imageSurface != null) {
                    captureRequestBuilder.addTarget(imageSurface);
                }

                /*
                 * Repeat the request; results are delivered to mCaptureCallback
                 * on the camera thread.
                 */
                session.setRepeatingRequest(captureRequestBuilder.build(), mCaptureCallback, cameraThreadHandler);
            } catch (CameraAccessException | IllegalStateException | IllegalArgumentException e) {
                reportError("Failed to start capture request. " + CaptureUtils.exceptionToString(e),
                        DeviceErrorType.CAMERA2_START_CAP_ERROR);
                return;
            }

            // Texture frames arrive on the camera thread; the state check drops any that come
            // after the session stopped.
            surfaceTextureHelper.startListening((VideoFrame frame) -> {
                checkIsOnCameraThread();
                if (state != SessionState.RUNNING) {
                    Logging.i(TAG, "Texture frame captured but camera is no longer running.");
                    return;
                }

                if (!firstFrameReported) {
                    firstFrameReported = true;
                }
                TextureBufferImpl textureBuffer = (TextureBufferImpl) frame.getBuffer();
                // The texture is transformed using the facing and the negated sensor orientation,
                // then rewrapped with the display-based rotation; front-camera frames are marked
                // as mirrored.
                VideoFrame.Buffer newBuffer = CaptureUtils.transformTexture(textureBuffer,
                        isCameraFrontFacing, -cameraOrientation);
                final VideoFrame modifiedFrame =
                        new VideoFrame(newBuffer, getFrameOrientation(), frame.getTimestampNs());
                modifiedFrame.setIsMirror(isCameraFrontFacing);
                modifiedFrame.setDualFrame(false);
                events.onFrameCaptured(Camera2Session.this, modifiedFrame);
                // Releasing after onFrameCaptured drops this method's reference to the rewrapped
                // frame.
                modifiedFrame.release();
            });
            Logging.i(TAG, "Camera device successfully started.");
            // onDone is reached only when the repeating request started; the early return above
            // skips it.
            callback.onDone(Camera2Session.this);
        }
        /**
         * Turns on auto-exposure with the lock cleared when the device lists AE_MODE_ON; otherwise
         * the template's AE setting stays and only a message is logged.
         */
        private void chooseExposureMode(CaptureRequest.Builder builder) {
            String mode = "Auto-exposure is not available.";
            int[] modes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
            for (int mAEMode : modes) {
                if (mAEMode == CameraCharacteristics.CONTROL_AE_MODE_ON) {
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    builder.set(CaptureRequest.CONTROL_AE_LOCK, false);
                    mode = "Using Exposure  auto with no flash control";
                    break;
                }
            }
            Logging.i(TAG, mode);
        }

        /**
         * Face-priority scene mode takes effect only with CONTROL_MODE set to USE_SCENE_MODE, so
         * both keys are set together, and only when the device lists FACE_PRIORITY.
         */
        private void chooseFDMode(CaptureRequest.Builder builder) {
            if (isCameraFDSceneModeSupported()) {
                builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_USE_SCENE_MODE);
                builder.set(CaptureRequest.CONTROL_SCENE_MODE, CaptureRequest.CONTROL_SCENE_MODE_FACE_PRIORITY);
            }
        }

        /**
         * Chooses continuous-video autofocus when listed; setFocusAreas later switches the same
         * builder to AF_MODE_AUTO, and that replacement stays.
         */
        private void chooseFocusMode(CaptureRequest.Builder builder) {
            String mode = "Auto-focus is not available.";
            int[] modes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            for (int mAFMode : modes) {
                if (mAFMode == CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO) {
                    builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                    mode = "Using continuous video auto-focus.";
                    break;
                }
            }
            Logging.i(TAG, mode);
        }

        /**
         * Turns on automatic white balance with the lock cleared when listed; otherwise the
         * template's setting stays.
         */
        private void chooseWhiteBalanceMode(CaptureRequest.Builder builder) {
            String mode = "Auto-White-Balance is not available.";
            int[] modes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
            for (int mAwbMode : modes) {
                if (mAwbMode == CameraCharacteristics.CONTROL_AWB_MODE_AUTO) {
                    builder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
                    builder.set(CaptureRequest.CONTROL_AWB_LOCK, false);
                    mode = "Using white balance auto-mode.";
                    break;
                }
            }
            Logging.i(TAG, mode);
        }

        // Available modes for video stabilization are
        // CONTROL_VIDEO_STABILIZATION_MODE_OFF or
        // CONTROL_VIDEO_STABILIZATION_MODE_ON
        private void openVideoStabilizationMode(CaptureRequest.Builder builder) {
            String mode = "Video Stabilization not available.";
            int[] modes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
            if (modes != null) {
                for (int mStabalizationMode : modes) {
                    if (mStabalizationMode == CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                        builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                        builder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_OFF);
                        mode = "Using video stabilization.";
                        break;
                    }
                }
            }
            Logging.i(TAG, mode);
        }

        /**
         * Mirror of openVideoStabilizationMode: optical stabilization on and electronic off, only
         * when the lens lists the ON mode.
         */
        private void openOpticalStabilizationMode(CaptureRequest.Builder builder) {
            String mode = "Optical Stabilization not available.";
            int[] modes = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
            if (modes != null) {
                for (int mOpticalMode : modes) {
                    if (mOpticalMode == CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                        builder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
                        builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
                        mode = "Using optical stabilization.";
                        break;
                    }
                }
            }
            Logging.i(TAG, mode);
        }

        /**
         * Tries optical first; only when no optical ON mode is listed does it try electronic, so
         * at most one of the two is switched on.
         */
        private void chooseStabilizationMode(CaptureRequest.Builder builder) {
            String mode = "Stabilization not available.";
            int[] modes = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
            boolean optical = false;
            if (modes != null) {
                for (int mOpticalMode: modes) {
                    if (mOpticalMode == CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                        builder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
                        builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
                        optical = true;
                        mode = "Using optical stabilization.";
                        break;
                    }
                }
            }

            if (!optical){
                int[] videostabalizationmodes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
                if (videostabalizationmodes != null) {
                    for (int mCameraVideoMode: videostabalizationmodes) {
                        if (mCameraVideoMode == CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                            builder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
                            mode = "Using video stabilization.";
                            break;
                        }
                    }
                }
            }
            Logging.i(TAG, mode);
        }
    }

    /***
     * 设置相机变焦
     * @param value 变焦倍数值
     * @return void
     */
    @Override
    public void setZoom(final int value) {
        // Range and change checks run on the calling thread. Without zoom support mMaxZoom and
        // mCurZoom both stay 0, so every value is rejected here.
        if ((value >= 0) && (value <= mMaxZoom) && (value != mCurZoom)) {
            cameraThreadHandler.post(() -> {
                // start() 失败时相机参数可能为空
                if (null == cameraCharacteristics || captureRequestBuilder == null || captureSession == null){
                    return;
                }
                float ratio = mCameraZoomRatios.get(value) / 100.0f;
                Rect rect = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                // 应用变倍因子到SCALER_CROP_REGION，截取中心相应比例的区域
                int halfWidth = (int) (rect.width() / (ratio * 2.0));
                int halfHeight = (int) (rect.height() / (ratio * 2.0));
                // Example: ratio 2.0 on a 4000x3000 active array gives halves 1000 and 750, so the
                // crop is (1000, 750, 3000, 2250), the middle quarter of the area.
                int l = rect.width() / 2 - halfWidth;
                int r = rect.width() / 2 + halfWidth;
                int t = rect.height() / 2 - halfHeight;
                int b = rect.height() / 2 + halfHeight;
                Rect rectL = new Rect(l, t, r, b);
                captureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, rectL);
                try {
                    captureSession.setRepeatingRequest(captureRequestBuilder.build(), mCaptureCallback,
                        cameraThreadHandler);
                } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                    e.printStackTrace();
                    Logging.e(TAG, "setZoom failed: " + e.getMessage());
                    return;
                }
                // Reached only after the new request was accepted; a failure returns above with
                // mCurZoom unchanged.
                mCurZoom = value;
            });
        } else {
            Logging.e(TAG, "bad zoom value!");
        }
    }

    /**
     * 设置闪关灯的开启关闭
     * @param enable
     * @return 0 成功投递, 1 投递失败, 2 不支持
     */
    @Override
    public int setFlash(final boolean enable) {
        // Returns 2 when the device has no flash unit; otherwise 0 if the change was posted to the
        // camera thread and 1 if the Handler refused it, which says nothing about whether the
        // torch actually changed.
        if (!isCameraTorchSupported()){
            return 2;
        }
        return cameraThreadHandler.post(() -> {
            // A post that runs before configuration or after stop finds the builder or session
            // null and does nothing.
            if (captureRequestBuilder == null || captureSession == null) {
                return;
            }
            try{
                if (enable) {
                    captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                } else {
                    captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                }
                captureSession.setRepeatingRequest(captureRequestBuilder.build(), mCaptureCallback,
                    cameraThreadHandler);
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
                return;
            }
        }) ? 0 : 1;
    }

    /**
     * 采集请求结果回调
     * */
    public class CameraCaptureCallback extends CameraCaptureSession.CaptureCallback {
        /**
         * Receives results of the repeating requests issued by onConfigured and the setters;
         * failures are only logged and completed results go to the default handler.
         */
        private CameraCaptureCallback() {}

        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            Logging.i(TAG, "Capture failed: " + failure);
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
        }
    }

    @Override
    public boolean isCameraZoomSupported() {
        // True once prepareZoomMode found a max digital zoom of at least 1; false before
        // configuration as well.
        return null != mCameraZoomRatios;
    }

    @Override
    public int getCurrentZoom() {
        return mCurZoom;
    }

    @Override
    public int getMaxZoom() {
        return mMaxZoom;
    }

    /**
     * 设置对焦区域
     * @param x 横坐标
     * @param y 纵坐标
     * @return void
     */
    @Override
    public void setFocusAreas(float x, float y) {
        // The transformer is built on the caller's thread from cameraCharacteristics, so it needs
        // start to have loaded them; setMeteringAreas shares it and each call resets the area
        // size.
        if (mTransformer == null) {
            mTransformer = new CoordinateTransformer(cameraCharacteristics, applicationContext);
        }
        mTransformer.setAreaSize(FOCUS_AREA_SIZE);
        RectF areaRectF = mTransformer.getAreaRect(x, y);
        Rect cameraSpacePredrawRect = mTransformer.toCameraSpace(areaRectF);
        Logging.i(TAG, "setFocusAreas areaRectF  " + areaRectF + " cameraRect " + cameraSpacePredrawRect);
        final MeteringRectangle[] meteringRectangle =
                {new MeteringRectangle(cameraSpacePredrawRect, MeteringRectangle.METERING_WEIGHT_MAX)};

        if (mAreaFocusCallback != null) {
            // The callback receives the region in view coordinates at once, before the camera has
            // applied anything.
            Rect defaultRect = mTransformer.toIntRect(areaRectF);
            mAreaFocusCallback.focusArea(defaultRect);
        }
        cameraThreadHandler.post(() -> {
            if (captureRequestBuilder == null || captureSession == null) {
                return;
            }
            try {
                // Switches to AUTO focus with the trigger IDLE in the repeating request, then
                // sends one capture with TRIGGER_START so the focus scan is started once rather
                // than on every repeated frame.
                captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                captureRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, meteringRectangle);
                captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                captureSession.setRepeatingRequest(captureRequestBuilder.build(), mCaptureCallback,
                        cameraThreadHandler);
                captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                // A null callback means the result of this single trigger capture is not observed.
                captureSession.capture(captureRequestBuilder.build(), null, cameraThreadHandler);
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
            }
        });
    }
    /**
     * 设置曝光区域
     * @param x 横坐标
     * @param y 纵坐标
     * @return void
     */
    @Override
    public void setMeteringAreas(float x, float y) {
        if (mTransformer == null) {
            // Same coordinate path as setFocusAreas with the larger METERING_AREA_SIZE; the
            // callback receives exposureArea instead of focusArea.
            mTransformer = new CoordinateTransformer(cameraCharacteristics, applicationContext);
        }
        mTransformer.setAreaSize(METERING_AREA_SIZE);
        RectF areaRectF = mTransformer.getAreaRect(x, y);
        Rect cameraSpacePredrawRect = mTransformer.toCameraSpace(areaRectF);
        Logging.i(TAG, "setMeteringAreas areaRectF  " + areaRectF + " cameraRect " + cameraSpacePredrawRect);
        final MeteringRectangle[] meteringRectangle =
                {new MeteringRectangle(cameraSpacePredrawRect, MeteringRectangle.METERING_WEIGHT_MAX)};
        if (mAreaFocusCallback != null) {
            Rect defaultRect = mTransformer.toIntRect(areaRectF);
            mAreaFocusCallback.exposureArea(defaultRect);
        }
        cameraThreadHandler.post(() -> {
            if (captureRequestBuilder == null || captureSession == null) {
                return;
            }
            try {
                // Sets the AE region and the precapture trigger on the repeating request itself,
                // with the AF trigger reset to IDLE; the builder keeps these values for every
                // later request built from it.
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringRectangle);
                captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                captureRequestBuilder
                    .set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                captureSession.setRepeatingRequest(captureRequestBuilder.build(), mCaptureCallback,
                        cameraThreadHandler);
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 返回是否兼容手电筒
     * */
    @Override
    public boolean isCameraTorchSupported() {
        // Reads FLASH_INFO_AVAILABLE; missing characteristics give false, and the catch turns any
        // exception from the read into false.
        try {
            if (cameraCharacteristics != null) {
                return cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 返回是否兼容人脸识别
     * */
    @Override
    public boolean isCameraFaceDetectModeSupported() {
        // 人脸识别支持模式
        int[] fdModes = cameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);

        // 人脸识别支持的数目
        int maxCount = cameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);
        // Returns true on the first mode at SIMPLE or above, that is SIMPLE or FULL, as long as
        // the device can report at least one face; a list holding only OFF gives false.
        for (int fdMode : fdModes) {
            Logging.i(TAG, "faceMode: " + fdMode + " face " + maxCount);
            if (fdMode >= CameraCharacteristics.STATISTICS_FACE_DETECT_MODE_SIMPLE && maxCount > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回是否兼容场景识别
     * */
    public boolean isCameraFDSceneModeSupported(){
        // 场景识别支持的模式
        int[] sceneModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
        // Used by chooseFDMode; true only when FACE_PRIORITY appears among the available scene
        // modes.
        for (int sceneMode : sceneModes) {
            if (sceneMode == CameraCharacteristics.CONTROL_SCENE_MODE_FACE_PRIORITY) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean isCameraFocusSupported() {
        try {
            // Focus areas count as supported when the device accepts at least one AF region; the
            // catch covers a missing value.
            return null != cameraCharacteristics
                    && cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isCameraExposurePositionSupported() {
        try {
            // Exposure areas count as supported when at least one AE region is accepted; the catch
            // covers a missing value.
            return null != cameraCharacteristics
                && cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 停止采集 释放资源
     * @return void
     */
    @Override
    public void stop() {
        Logging.i(TAG, "Stop camera2 session on camera " + cameraId);

        // Must be called on the camera thread; calls after the first, or after an error already
        // stopped the session, skip teardown. Closing finishes asynchronously through the device's
        // onClosed callback.
        checkIsOnCameraThread();
        if (state != SessionState.STOPPED) {
            final long stopStartTime = System.nanoTime();
            state = SessionState.STOPPED;
            stopInternal();
            // Measures only the synchronous teardown in stopInternal, not the later device close.
            final int timeMs = (int) TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - stopStartTime);
            Logging.i(TAG, "Stop camera2 session cost ms: " + timeMs);
        }
    }

    @Override
    public void setFocusAndMeteringCallback(CameraVideoCapturer.AreaFocusCallback areaFocusCallback) {
        // Stored for the next setFocusAreas or setMeteringAreas call; null turns those
        // notifications off.
        this.mAreaFocusCallback = areaFocusCallback;
    }
}
