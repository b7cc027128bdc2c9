// Stand-in for the native media engine of one channel: plain Java, no media servers. It keeps the
// state it is given, answers the getters from it and calls the sink back from its own worker
// thread, as the native engine does; engines of this process that join the same channel name see
// each other as remote users.
package com.netease.yunxin.lite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.projection.MediaProjection;

import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.JavaI420Buffer;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.SurfaceTextureHelper;
import com.netease.lava.webrtc.SurfaceViewRenderer;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.VideoSink;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioLoopBack;
import com.netease.yunxin.lite.audio.LavaAudioDeviceManager;
import com.netease.yunxin.lite.mediaproject.MediaProjectionCallback;
import com.netease.yunxin.lite.model.LiteSDKAudioEncodedFrame;
import com.netease.yunxin.lite.model.LiteSDKAudioFrame;
import com.netease.yunxin.lite.model.LiteSDKAudioFrameObserver;
import com.netease.yunxin.lite.model.LiteSDKAudioFrameRequestFormat;
import com.netease.yunxin.lite.model.LiteSDKAudioVolumeInfo;
import com.netease.yunxin.lite.model.LiteSDKCameraCaptureConfiguration;
import com.netease.yunxin.lite.model.LiteSDKCreateAudioEffectOption;
import com.netease.yunxin.lite.model.LiteSDKCreateAudioMixingOption;
import com.netease.yunxin.lite.model.LiteSDKEngineParameter;
import com.netease.yunxin.lite.model.LiteSDKEngineSink;
import com.netease.yunxin.lite.model.LiteSDKJoinParameter;
import com.netease.yunxin.lite.model.LiteSDKMediaCryptoConfig;
import com.netease.yunxin.lite.model.LiteSDKMediaRelayItem;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsAudioLayerSend;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsAudioRecv;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsAudioSend;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsCommon;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsNetworkQuality;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsObserver;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsVideoLayerSend;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsVideoRecv;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsVideoSend;
import com.netease.yunxin.lite.model.LiteSDKPreDecodeObserver;
import com.netease.yunxin.lite.model.LiteSDKReverbParam;
import com.netease.yunxin.lite.model.LiteSDKSessionInfo;
import com.netease.yunxin.lite.model.LiteSDKSpatializerRoomProperty;
import com.netease.yunxin.lite.model.LiteSDKTakeSnapshotCallback;
import com.netease.yunxin.lite.model.LiteSDKVideoCanvas;
import com.netease.yunxin.lite.model.LiteSDKVideoCorrectionConfiguration;
import com.netease.yunxin.lite.model.LiteSDKVideoEncodeConfig;
import com.netease.yunxin.lite.model.LiteSDKVideoEncodedFrame;
import com.netease.yunxin.lite.model.LiteSDKVideoFrame;
import com.netease.yunxin.lite.model.LiteSDKVirtualBackgroundSource;
import com.netease.yunxin.lite.model.live.LiteSDKLiveStreamTaskCallback;
import com.netease.yunxin.lite.model.live.LiteSDKLiveStreamTaskInfo;
import com.netease.yunxin.lite.util.CodecHelper;
import com.netease.yunxin.lite.util.ContextUtils;
import com.netease.yunxin.lite.util.DeviceStateMonitor;
import com.netease.yunxin.lite.util.DeviceStateObserver;
import com.netease.yunxin.lite.util.MainThreadUtils;
import com.netease.yunxin.lite.util.NV21ToBitmap;
import com.netease.yunxin.lite.util.NetworkMonitorWrapper;
import com.netease.yunxin.lite.util.PermissionUtils;
import com.netease.yunxin.lite.video.LiteCameraAreaFocusListener;
import com.netease.yunxin.lite.video.LiteCameraEventListener;
import com.netease.yunxin.lite.video.LiteNativeCapturerObserver;
import com.netease.yunxin.lite.video.device.cameracapture.core.Camera1Session;
import com.netease.yunxin.lite.video.device.cameracapture.core.Camera2Session;
import com.netease.yunxin.lite.video.device.cameracapture.core.CameraSession;
import com.netease.yunxin.lite.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.yunxin.lite.video.device.cameracapture.core.CapturerObserver;
import com.netease.yunxin.lite.video.device.cameracapture.core.DeviceErrorType;
import com.netease.yunxin.lite.video.device.screencapture.ScreenCapturerAndroid;
import com.netease.yunxin.lite.video.render.LiteRendererEvents;
import com.netease.yunxin.lite.video.render.LiteSurfaceView;
import com.netease.yunxin.lite.video.render.TextureViewRenderer;
import com.netease.yunxin.lite.video.watermark.LiteCanvasWatermarkConfig;
import com.netease.yunxin.lite.video.encode.watermark.LiteSDKVideoWatermarkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

public class LiteEngine {
    private static final String TAG = "LiteEngine";

    // Engine connection states (LiteHelper maps them to the SDK's).
    static final int STATE_IDLE = 0;
    static final int STATE_CONNECTING = 1;
    static final int STATE_CONNECTED = 2;
    static final int STATE_DISCONNECTED = 3;

    // Results the Java layer also uses.
    static final int ERR_INVALID_PARAM = 30003;
    static final int ERR_ALREADY_JOINED = 30004;
    static final int ERR_INVALID_STATE = 30005;

    // Reasons and codes this engine reports.
    private static final int REASON_JOIN = 0;
    private static final int REASON_LEAVE = 1;
    private static final int REASON_SWITCH = 2;
    private static final int MIXING_STATE_FINISHED = 0;
    private static final int MIXING_STATE_ERROR = 1;
    private static final int MIXING_ERROR_OPEN = 3;
    private static final int MIXING_ERROR_DECODE = 4;
    private static final int RECORDING_ERROR = 1;
    private static final int RECORDING_STARTED = 2;
    private static final int RECORDING_FINISHED = 3;
    private static final int LIVE_STATE_PUSHING = 1;
    private static final int LIVE_STATE_STOPPED = 3;
    private static final int RELAY_STATE_CONNECTING = 1;
    private static final int RELAY_STATE_RUNNING = 2;
    private static final int RELAY_STATE_IDLE = 0;
    private static final int RELAY_EVENT_DISCONNECT = 0;
    private static final int RELAY_EVENT_CONNECTED = 1;
    private static final int SNAPSHOT_NO_FRAME = 1;
    private static final String AUDIO_DEVICE_ID = "default";
    private static final int AUDIO_DEVICE_RECORD = 1;
    private static final int AUDIO_DEVICE_PLAYOUT = 2;
    private static final int AUDIO_DEVICE_ON = 3;
    private static final int AUDIO_DEVICE_OFF = 4;
    private static final long STATS_INTERVAL_MS = 2000;
    private static final int MIN_VOLUME_INTERVAL_MS = 100;
    private static final int AUDIO_FRAME_MS = 20;

    /** Channels of this process by name, so engines joining one name see each other. */
    private static final Map<String, Set<LiteEngine>> ROOMS = new HashMap<>();

    private final LiteSDKEngineSink mSink;
    private final ScheduledExecutorService mWorker;
    private final Object mLock = new Object();

    // Channel.
    private int mState = STATE_IDLE;
    private String mChannelName;
    private long mUserId;
    private long mChannelId;
    private String mCustomInfo;
    private String mPermissionKey;
    private long mJoinTime;
    private int mChannelProfile;
    private int mRole;

    // Local media.
    private final boolean[] mAudioEnabled = new boolean[2];
    private final boolean[] mAudioMuted = new boolean[2];
    private final Map<Integer, Boolean> mVideoEnabled = new HashMap<>();
    private final Map<Integer, Boolean> mVideoMuted = new HashMap<>();
    private final Map<Integer, Boolean> mPreview = new HashMap<>();
    private final Map<Integer, Boolean> mMediaPub = new HashMap<>();
    private final Map<Integer, LiteSDKVideoEncodeConfig> mEncodeConfig = new HashMap<>();
    private final Map<Integer, LiteSDKCameraCaptureConfiguration> mCaptureConfig = new HashMap<>();
    private final Map<Integer, Integer> mMirrorMode = new HashMap<>();
    private final Map<Integer, LiteSDKVideoCanvas> mLocalCanvas = new HashMap<>();
    private final Map<String, LiteSDKVideoCanvas> mRemoteCanvas = new HashMap<>();
    private final Map<Integer, LiteSDKVideoWatermarkConfig> mWatermarks = new HashMap<>();
    private final Map<Integer, LiteSDKVideoFrame> mLastFrames = new HashMap<>();
    private boolean mDualStream;
    private LiteSDKVideoEncodeConfig mScreenConfig;
    private boolean mLoopbackRecording;
    private int mAudioProfile;
    private int mAudioScenario;
    private boolean mLoudspeaker;
    private boolean mPlayoutMute;
    private boolean mRecordMute;
    private int mPlaybackVolume = 100;
    private int mRecordingVolume = 100;
    private int mLoopbackVolume = 100;
    private int mChannelPlaybackVolume = 100;
    private final Map<Long, Integer> mUserPlaybackVolume = new HashMap<>();
    private boolean mEarback;
    private int mEarbackVolume = 100;
    private int mAudioEffectPreset;
    private int mVoiceBeautifierPreset;
    private double mVoicePitch = 1.0;
    private final Map<Integer, Integer> mEqualization = new HashMap<>();
    private LiteSDKReverbParam mReverb;
    private int mAudioFocusMode;
    private boolean mExternalAudioRender;
    private int mExternalRenderSampleRate;
    private int mExternalRenderChannels;
    private final Map<Integer, int[]> mExternalAudioSource = new HashMap<>();
    private final Map<Integer, Boolean> mExternalVideoSource = new HashMap<>();
    private final LiteAudioBuffer mSentAudio = new LiteAudioBuffer();
    private final LiteHowlingDetector mHowling = new LiteHowlingDetector();

    // Camera: positions are the camera facings (0 back, 1 front).
    private static final int CAMERA_BACK = 0;
    private static final int CAMERA_FRONT = 1;
    private static final String CAMERA_DEVICE_ID = "camera";
    private static final int VIDEO_DEVICE_ON = 3;
    private static final int VIDEO_DEVICE_OFF = 4;
    private static final int VIDEO_DEVICE_NOT_FOUND = 1;
    private int mCameraPosition = CAMERA_FRONT;
    private SurfaceTextureHelper mCameraHelper;
    private CameraSession mCameraSession;
    private boolean mCameraOpening;
    private static final String SCREEN_DEVICE_ID = "screen";
    private MediaProjectionCallback mProjection;
    private ScreenCapturerAndroid mScreenCapturer;
    private SurfaceTextureHelper mScreenHelper;
    private int mCameraZoom;
    private boolean mTorchOn;
    private float mFocusX = -1f;
    private float mFocusY = -1f;
    private float mExposureX = -1f;
    private float mExposureY = -1f;

    // Video processing.
    private boolean mVirtualBackground;
    private LiteSDKVirtualBackgroundSource mVirtualBackgroundSource;
    private boolean mVideoCorrection;
    private LiteSDKVideoCorrectionConfiguration mVideoCorrectionConfig;
    private boolean mSuperResolution;
    private String mBeautyModelPath;
    private boolean mBeautyEnabled;
    private final Map<Integer, Float> mBeautyEffects = new HashMap<>();
    private final Map<Integer, String> mExtraTemplates = new HashMap<>();

    // Remote.
    private final Map<Long, boolean[]> mRemoteAudioSubscribed = new HashMap<>();
    private final Set<String> mRemoteVideoSubscribed = new HashSet<>();
    private boolean mSubscribeAllAudio = true;
    private long[] mAudioSubscribeOnlyBy;
    private final Map<Long, Integer> mHighPriorityAudio = new HashMap<>();
    private int mPublishFallbackOption;
    private int mSubscribeFallbackOption;
    private int mMediaPriority;
    private boolean mPreemptive;
    private LiteSDKMediaCryptoConfig mCrypto;
    private int mCloudProxy;
    private boolean mLocalData;
    private final Set<Long> mSubscribedData = new HashSet<>();
    private final Set<Long> mPeers = java.util.Collections.synchronizedSet(new HashSet<>());

    // Statistics and volume.
    private LiteSDKMediaStatsObserver mStatsObserver;
    private ScheduledFuture<?> mStatsTask;
    private boolean mVolumeIndication;
    private int mVolumeInterval;
    private boolean mVolumeVad;
    private ScheduledFuture<?> mVolumeTask;
    private long mTxAudioBytes;
    private long mTxVideoBytes;
    private long mTxDataBytes;
    private long mLastStatsTxAudio;
    private long mLastStatsTxVideo;

    // Mixing, effects, recording.
    private LitePlayback mMixing;
    private int mMixingPitch;
    private final Map<Integer, LitePlayback> mEffects = new HashMap<>();
    private final Map<Integer, Integer> mEffectPitch = new HashMap<>();
    private LiteRecorder mRecorder;
    private LiteRecorder mDump;

    // Observers, live tasks, relay, private settings.
    private LiteSDKAudioFrameObserver mAudioFrameObserver;
    private LiteSDKAudioFrameRequestFormat mRecordingFormat;
    private LiteSDKAudioFrameRequestFormat mPlaybackFormat;
    private LiteSDKAudioFrameRequestFormat mMixedFormat;
    private LiteSDKPreDecodeObserver mPreDecodeObserver;
    private Object mQosObserver;
    private final Map<String, LiteSDKLiveStreamTaskInfo> mLiveTasks = new LinkedHashMap<>();
    private LiteSDKMediaRelayItem[] mRelayItems;
    private final JSONObject mPrivateParameters = new JSONObject();
    private boolean mStreamAlignment;
    private boolean mSpatializer;
    private boolean mSpatializerRoomEffects;
    private int mSpatializerRenderMode;
    private LiteSDKSpatializerRoomProperty mSpatializerRoom;
    private int mAudibleDistance;
    private int mConversationalDistance;
    private int mRollOff;
    private float[][] mSpatializerPosition;
    private boolean mInitialized;
    private long mInitializeDelay;

    // The audio device manager runs while the channel is joined, as the native audio device does.
    private LavaAudioDeviceManager mAudioDevice;
    private final LavaAudioDeviceManager.AudioManagerEvents mAudioEvents = new LavaAudioDeviceManager.AudioManagerEvents() {
        @Override
        public void onAudioDeviceChanged(int selectedAudioDevice, Set<Integer> availableAudioDevices, boolean hasExternalMic) {
            mLoudspeaker = selectedAudioDevice == LavaAudioDeviceManager.AudioDevice.SPEAKER_PHONE;
            post(() -> mSink.onAudioDeviceRoutingChanged(selectedAudioDevice));
        }

        @Override
        public void onAudioModeChange(int mode) {
            Logging.i(TAG, "audio mode: " + mode);
        }

        @Override
        public void onVolumeChange(int volume, int maxVolume) {
            Logging.i(TAG, "volume: " + volume + "/" + maxVolume);
        }
    };

    LiteEngine(LiteSDKEngineSink sink) {
        mSink = sink;
        mWorker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "LiteEngine");
            thread.setDaemon(true);
            return thread;
        });
        mAudioEnabled[0] = true;
    }

    // ---------------------------------------------------------------- lifecycle

    /** What the network monitor sees is reported to the sink as the engine's network type. */
    private final NetworkMonitor.NetworkObserver mNetworkObserver = new NetworkMonitor.NetworkObserver() {
        @Override
        public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType) {
            final int type = NetworkMonitorWrapper.convertConnectionType(connectionType);
            post(() -> mSink.onNetworkTypeChanged(type));
        }

        @Override
        public void onNetworkCapabilitiesChanged(android.net.NetworkCapabilities capabilities) {
            Logging.i(TAG, "network capabilities: " + capabilities);
        }

        @Override
        public void onNetworkCollect(NetworkMonitorAutoDetect.NetworkInformation[] networks, int collectType) {
        }
    };

    public int initialize(LiteSDKEngineParameter parameter) {
        mInitialized = true;
        LiteEngineCenter.callByNative(NetworkMonitorWrapper.class, null, "startMonitor",
                new Class<?>[]{NetworkMonitor.NetworkObserver.class}, mNetworkObserver);
        startDeviceHelpers();
        return 0;
    }

    public int unInitialize() {
        synchronized (mLock) {
            if (mState == STATE_CONNECTED || mState == STATE_CONNECTING) {
                leaveRoom();
                stopAudioDevice();
                mState = STATE_IDLE;
            }
            stopMediaTasks();
            releaseCamera();
            if (mScreenCapturer != null) {
                stopScreenCapture();
            }
            if (mInitialized) {
                LiteEngineCenter.callByNative(NetworkMonitorWrapper.class, null, "stopMonitor",
                        new Class<?>[]{NetworkMonitor.NetworkObserver.class}, mNetworkObserver);
                LiteEngineCenter.callByNative(DeviceStateMonitor.class, null, "stopMonitor",
                        new Class<?>[]{DeviceStateObserver.class}, mDeviceObserver);
            }
            enableLoopbackRecording(false, null, null);
            for (LiteSDKVideoCanvas canvas : mLocalCanvas.values()) {
                releaseRenderer(canvas);
            }
            for (LiteSDKVideoCanvas canvas : mRemoteCanvas.values()) {
                releaseRenderer(canvas);
            }
            mLocalCanvas.clear();
            mRemoteCanvas.clear();
            mInitialized = false;
        }
        return 0;
    }

    void destroy() {
        unInitialize();
        mWorker.shutdownNow();
    }

    public void setInitializeDone(long delayMs) {
        mInitializeDelay = delayMs;
    }

    /** This engine's handle, as the native engine hands its object's address to the Java parts. */
    private final long mHandle = System.identityHashCode(this);
    private DeviceStateObserver mDeviceObserver;

    /**
     * At init the engine builds its hardware codec factories, asks which H.264 codecs the device
     * has and its permissions, and follows the device's call and foreground state.
     */
    private void startDeviceHelpers() {
        EglBase.Context egl = sharedContext();
        String model = android.os.Build.MODEL;
        Object encoders = LiteEngineCenter.callByNative(CodecHelper.class, null, "createEncoderFactory",
                new Class<?>[]{EglBase.Context.class, String.class, int.class, int.class, int.class, int.class,
                        int.class, int.class, int.class, int.class, int.class, int.class},
                egl, "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        Object decoders = LiteEngineCenter.callByNative(CodecHelper.class, null, "createDecoderFactory",
                new Class<?>[]{EglBase.Context.class, String.class, int.class, int.class, String.class,
                        boolean.class, int.class, int.class, int.class},
                egl, "", 0, 0, "", false, 0, 0, 0);
        Logging.i(TAG, "hardware codec factories built: " + (encoders != null && decoders != null)
                + ", H264 hardware encoder " + LiteEngineCenter.callByNative(CodecHelper.class, null, "hasH264HwEncoder", new Class<?>[0])
                + ", decoder " + LiteEngineCenter.callByNative(CodecHelper.class, null, "hasH264HwDecoder", new Class<?>[0])
                + ", byte mode blacklisted " + LiteEngineCenter.callByNative(CodecHelper.class, null,
                        "isHwDecodeByteModeBlackList", new Class<?>[]{String.class}, model)
                + ", texture mode blacklisted " + LiteEngineCenter.callByNative(CodecHelper.class, null,
                        "isHwDecodeTextureModeBlackList", new Class<?>[]{String.class}, model));
        Logging.i(TAG, "permissions: record audio " + PermissionUtils.isRecordAudioPermissionGranted()
                + ", camera " + PermissionUtils.isCameraPermissionGranted()
                + ", bluetooth " + PermissionUtils.isBluetoothSCOPermissionGranted()
                + ", change network " + PermissionUtils.isChangeNetworkStateGranted());
        mDeviceObserver = (DeviceStateObserver) LiteEngineCenter.callByNative(DeviceStateObserver.class, null, "create",
                new Class<?>[]{long.class}, mHandle);
        LiteEngineCenter.callByNative(DeviceStateMonitor.class, null, "startMonitor",
                new Class<?>[]{DeviceStateObserver.class}, mDeviceObserver);
    }

    private static EglBase.Context sharedContext() {
        return LiteEngineCenter.getEglContext();
    }

    private void post(Runnable runnable) {
        // A device thread (the camera's) may post while destroy shuts the worker down.
        try {
            mWorker.execute(runnable);
        } catch (RejectedExecutionException e) {
            Logging.w(TAG, "engine destroyed, callback dropped");
        }
    }

    private void stopMediaTasks() {
        cancel(mStatsTask);
        mStatsTask = null;
        cancel(mVolumeTask);
        mVolumeTask = null;
        cancel(mAudioFrameTask);
        mAudioFrameTask = null;
        if (mMixing != null) {
            mMixing.stop();
            mMixing = null;
        }
        for (LitePlayback effect : mEffects.values()) {
            effect.stop();
        }
        mEffects.clear();
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
        if (mDump != null) {
            mDump.stop();
            mDump = null;
        }
    }

    private static void cancel(ScheduledFuture<?> task) {
        if (task != null) {
            task.cancel(false);
        }
    }

    // ---------------------------------------------------------------- channel

    /**
     * A server channel id for the name: the name itself when it is a positive number, else a
     * checksum of it, so the same name always gives the same id.
     */
    private static long channelIdOf(String name) {
        try {
            long id = Long.parseLong(name);
            if (id > 0) {
                return id;
            }
        } catch (NumberFormatException ignored) {
        }
        CRC32 crc = new CRC32();
        crc.update(name.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }

    public int join(LiteSDKJoinParameter parameter) {
        if (parameter == null || parameter.channelName == null || parameter.channelName.isEmpty()) {
            return ERR_INVALID_PARAM;
        }
        synchronized (mLock) {
            if (!mInitialized || mState != STATE_IDLE) {
                Logging.e(TAG, "join refused in state " + mState);
                return ERR_INVALID_STATE;
            }
            mChannelName = parameter.channelName;
            mUserId = parameter.userId;
            mCustomInfo = parameter.customInfo;
            mPermissionKey = parameter.permissionKey;
            mChannelId = channelIdOf(mChannelName);
            mJoinTime = System.currentTimeMillis();
            mState = STATE_CONNECTING;
        }
        post(() -> {
            mSink.onChannelStateChanged(STATE_CONNECTING, REASON_JOIN);
            final long channelId;
            final long userId;
            synchronized (mLock) {
                if (mState != STATE_CONNECTING) {
                    return;
                }
                mState = STATE_CONNECTED;
                enterRoom();
                startTimers();
                // as joined, even if a leave follows at once
                channelId = mChannelId;
                userId = mUserId;
            }
            startAudioDevice();
            mSink.onChannelStateChanged(STATE_CONNECTED, REASON_JOIN);
            mSink.onJoin(0, channelId, userId, mRole, System.currentTimeMillis() - mJoinTime, "");
        });
        return 0;
    }

    public int leave() {
        final long channelId;
        synchronized (mLock) {
            if (mState != STATE_CONNECTED && mState != STATE_CONNECTING) {
                return ERR_INVALID_STATE;
            }
            channelId = mChannelId;
            leaveRoom();
            stopAudioDevice();
            stopMediaTasks();
            stopLiveTasksAndRelay();
            mState = STATE_IDLE;
            mChannelName = null;
            mUserId = 0;
            mChannelId = 0;
        }
        post(() -> {
            mSink.onChannelStateChanged(STATE_DISCONNECTED, REASON_LEAVE);
            mSink.onLeave(0, channelId);
        });
        return 0;
    }

    public int switchChannel(LiteSDKJoinParameter parameter) {
        if (parameter == null || parameter.channelName == null || parameter.channelName.isEmpty()) {
            return ERR_INVALID_PARAM;
        }
        final long oldChannelId;
        synchronized (mLock) {
            if (mState != STATE_CONNECTED) {
                return ERR_INVALID_STATE;
            }
            if (parameter.channelName.equals(mChannelName)) {
                return ERR_ALREADY_JOINED;
            }
            oldChannelId = mChannelId;
            leaveRoom();
            mChannelName = parameter.channelName;
            mCustomInfo = parameter.customInfo;
            mPermissionKey = parameter.permissionKey;
            mChannelId = channelIdOf(mChannelName);
            mJoinTime = System.currentTimeMillis();
            final String name = parameter.channelName;
            // the leave and the join come before the new room's users, as after a join
            post(() -> {
                mSink.onLeave(0, oldChannelId);
                mSink.onSwitchChannel(name, 0, "");
                mSink.onChannelStateChanged(STATE_CONNECTED, REASON_SWITCH);
                mSink.onJoin(0, mChannelId, mUserId, mRole, System.currentTimeMillis() - mJoinTime, "");
            });
            enterRoom();
        }
        return 0;
    }

    public int getConnectionState() {
        synchronized (mLock) {
            return mState;
        }
    }

    public String getChannelName() {
        synchronized (mLock) {
            return mChannelName;
        }
    }

    public long getMainChannelUid() {
        synchronized (mLock) {
            return mUserId;
        }
    }

    public boolean isChannelJoinedWithUserId(String channelName, long uid) {
        synchronized (mLock) {
            return mState != STATE_IDLE && channelName != null && channelName.equals(mChannelName) && uid == mUserId;
        }
    }

    public LiteSDKSessionInfo getRoomSessionInfo() {
        return new LiteSDKSessionInfo();
    }

    public int setChannelProfile(int profile) {
        synchronized (mLock) {
            if (mState != STATE_IDLE) {
                return ERR_INVALID_STATE;
            }
            mChannelProfile = profile;
        }
        return 0;
    }

    public int setUserRole(int role) {
        final int old;
        synchronized (mLock) {
            old = mRole;
            mRole = role;
            if (old == role || mState != STATE_CONNECTED) {
                return 0;
            }
        }
        post(() -> mSink.onUserRoleChanged(old, role));
        return 0;
    }

    public int updatePermissionKey(String key) {
        synchronized (mLock) {
            mPermissionKey = key;
        }
        post(() -> mSink.onUpdatePermissionKey(key == null || key.isEmpty() ? ERR_INVALID_PARAM : 0, key, 0));
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        mAudioProfile = profile;
        mAudioScenario = scenario;
        return 0;
    }

    // ---------------------------------------------------------------- peers in this process

    /** Adds this engine to its channel and tells it and the others about each other. */
    private void enterRoom() {
        List<LiteEngine> others;
        synchronized (ROOMS) {
            Set<LiteEngine> room = ROOMS.get(mChannelName);
            if (room == null) {
                room = new HashSet<>();
                ROOMS.put(mChannelName, room);
            }
            others = new ArrayList<>(room);
            room.add(this);
        }
        for (LiteEngine other : others) {
            other.onPeerJoined(this);
            onPeerJoined(other);
        }
    }

    private void leaveRoom() {
        List<LiteEngine> others = new ArrayList<>();
        synchronized (ROOMS) {
            Set<LiteEngine> room = mChannelName == null ? null : ROOMS.get(mChannelName);
            if (room != null) {
                room.remove(this);
                others.addAll(room);
                if (room.isEmpty()) {
                    ROOMS.remove(mChannelName);
                }
            }
        }
        for (LiteEngine other : others) {
            other.onPeerLeft(this);
        }
        mPeers.clear();
    }

    private void onPeerJoined(LiteEngine peer) {
        final long uid = peer.mUserId;
        final String customInfo = peer.mCustomInfo;
        final boolean audio = peer.mAudioEnabled[0];
        final boolean audioMuted = peer.mAudioMuted[0];
        // the main (2) and sub (3) video streams that the peer sends
        final boolean[] video = new boolean[4];
        final boolean[] videoMuted = new boolean[4];
        final int[][] size = new int[4][];
        for (int type = 2; type <= 3; type++) {
            video[type] = Boolean.TRUE.equals(peer.mVideoEnabled.get(type));
            videoMuted[type] = Boolean.TRUE.equals(peer.mVideoMuted.get(type));
            size[type] = peer.videoSize(type);
        }
        mPeers.add(uid);
        post(() -> {
            mSink.onUserJoin(uid, String.valueOf(uid), customInfo);
            if (audio) {
                mSink.onUserAudioStart(uid, audioMuted, 0);
            }
            for (int type = 2; type <= 3; type++) {
                if (video[type]) {
                    mSink.onUserVideoStart(uid, size[type][0], size[type][1], videoMuted[type], type, false);
                }
            }
        });
    }

    private void onPeerLeft(LiteEngine peer) {
        final long uid = peer.mUserId;
        final String customInfo = peer.mCustomInfo;
        mPeers.remove(uid);
        post(() -> mSink.onUserLeave(uid, 0, customInfo));
    }

    /** Runs the given call on each other engine of this channel. */
    private void toPeers(PeerCall call) {
        for (LiteEngine other : others()) {
            other.post(() -> call.run(other.mSink, mUserId));
        }
    }

    /** The other engines of this channel. */
    private List<LiteEngine> others() {
        List<LiteEngine> others = new ArrayList<>();
        synchronized (ROOMS) {
            Set<LiteEngine> room = mChannelName == null ? null : ROOMS.get(mChannelName);
            if (room != null) {
                others.addAll(room);
            }
        }
        others.remove(this);
        return others;
    }

    private interface PeerCall {
        void run(LiteSDKEngineSink sink, long uid);
    }

    private boolean joined() {
        synchronized (mLock) {
            return mState == STATE_CONNECTED;
        }
    }

    // ---------------------------------------------------------------- audio device

    /**
     * Creates and starts the audio device manager on the UI thread, with the speaker as default
     * when it was asked for, and reports recording and playout as started.
     */
    private void startAudioDevice() {
        Logging.i(TAG, "record audio permission: " + PermissionUtils.isRecordAudioPermissionGranted());
        final boolean speaker = mLoudspeaker;
        final int focusMode = mAudioFocusMode;
        runOnMainThread(() -> {
            synchronized (mLock) {
                if (mState != STATE_CONNECTED || mAudioDevice != null) {
                    return;
                }
                mAudioDevice = LavaAudioDeviceManager.create();
                // under the lock, so that a leave meanwhile (stopAudioDevice) finds it started
                mAudioDevice.start(speaker ? LavaAudioDeviceManager.AudioDevice.SPEAKER_PHONE
                        : LavaAudioDeviceManager.AudioDevice.EARPIECE, false, mAudioEvents, focusMode);
            }
        });
        if (mAudioEnabled[0]) {
            mSink.OnAudioDeviceStateChanged(AUDIO_DEVICE_ID, AUDIO_DEVICE_RECORD, AUDIO_DEVICE_ON);
        }
        mSink.OnAudioDeviceStateChanged(AUDIO_DEVICE_ID, AUDIO_DEVICE_PLAYOUT, AUDIO_DEVICE_ON);
    }

    /** Runs an engine task on the main thread through MainThreadUtils, as the native engine does. */
    private static void runOnMainThread(Runnable task) {
        LiteEngineCenter.callByNative(MainThreadUtils.class, null, "run", new Class<?>[]{long.class, boolean.class},
                LiteEngineCenter.nativeHandle(task), false);
    }

    private void stopAudioDevice() {
        final LavaAudioDeviceManager device = mAudioDevice;
        mAudioDevice = null;
        if (device == null) {
            return;
        }
        device.stop();
        final boolean recording = mAudioEnabled[0];
        post(() -> {
            if (recording) {
                mSink.OnAudioDeviceStateChanged(AUDIO_DEVICE_ID, AUDIO_DEVICE_RECORD, AUDIO_DEVICE_OFF);
            }
            mSink.OnAudioDeviceStateChanged(AUDIO_DEVICE_ID, AUDIO_DEVICE_PLAYOUT, AUDIO_DEVICE_OFF);
        });
    }

    // ---------------------------------------------------------------- local audio

    public int enableLocalAudio(boolean enable, int index) {
        if (index < 0 || index > 1) {
            return ERR_INVALID_PARAM;
        }
        boolean changed = mAudioEnabled[index] != enable;
        mAudioEnabled[index] = enable;
        if (changed && joined()) {
            final boolean muted = mAudioMuted[index];
            toPeers((sink, uid) -> {
                if (enable) {
                    sink.onUserAudioStart(uid, muted, index);
                } else {
                    sink.onUserAudioStop(uid, index);
                }
            });
        }
        return 0;
    }

    public int muteLocalAudio(boolean mute, int index) {
        if (index < 0 || index > 1) {
            return ERR_INVALID_PARAM;
        }
        boolean changed = mAudioMuted[index] != mute;
        mAudioMuted[index] = mute;
        if (changed && joined()) {
            toPeers((sink, uid) -> sink.onUserAudioMute(uid, mute, index));
        }
        return 0;
    }

    public int enableMediaPub(boolean enable, int mediaType) {
        mMediaPub.put(mediaType, enable);
        return 0;
    }

    public int setLoudspeakerMode(boolean enable) {
        mLoudspeaker = enable;
        final LavaAudioDeviceManager device = mAudioDevice;
        if (device != null) {
            final int choice = enable ? LavaAudioDeviceManager.AudioDevice.SPEAKER_PHONE
                    : LavaAudioDeviceManager.AudioDevice.EARPIECE;
            runOnMainThread(() -> {
                device.setDefaultAudioDevice(choice);
                device.selectAudioDevice(choice);
            });
        }
        return 0;
    }

    public boolean getLoudspeakerMode() {
        return mLoudspeaker;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return setVolume(volume, v -> mPlaybackVolume = v);
    }

    public int adjustRecordingSignalVolume(int volume) {
        return setVolume(volume, v -> mRecordingVolume = v);
    }

    public int adjustLoopbackRecordingSignalVolume(int volume) {
        return setVolume(volume, v -> mLoopbackVolume = v);
    }

    public int adjustChannelPlaybackSignalVolume(int volume) {
        return setVolume(volume, v -> mChannelPlaybackVolume = v);
    }

    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        return setVolume(volume, v -> mUserPlaybackVolume.put(uid, v));
    }

    private interface IntSetter {
        void set(int value);
    }

    /** Volumes run from 0 to 400 (100 keeps the signal as it is). */
    private static int setVolume(int volume, IntSetter setter) {
        if (volume < 0 || volume > 400) {
            return ERR_INVALID_PARAM;
        }
        setter.set(volume);
        return 0;
    }

    public int setPlayoutDeviceMute(boolean mute) {
        mPlayoutMute = mute;
        return 0;
    }

    public boolean isPlayoutDeviceMute() {
        return mPlayoutMute;
    }

    public int setRecordDeviceMute(boolean mute) {
        mRecordMute = mute;
        return 0;
    }

    public boolean isRecordDeviceMute() {
        return mRecordMute;
    }

    public int setEarbackVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return ERR_INVALID_PARAM;
        }
        mEarbackVolume = volume;
        return 0;
    }

    public int enableEarback(boolean enable, int volume) {
        if (volume < 0 || volume > 100) {
            return ERR_INVALID_PARAM;
        }
        mEarback = enable;
        mEarbackVolume = volume;
        return 0;
    }

    public int setAudioEffectPreset(int preset) {
        mAudioEffectPreset = preset;
        return 0;
    }

    public int setVoiceBeautifierPreset(int preset) {
        mVoiceBeautifierPreset = preset;
        return 0;
    }

    public int setLocalVoicePitch(double pitch) {
        if (pitch < 0.5 || pitch > 2.0) {
            return ERR_INVALID_PARAM;
        }
        mVoicePitch = pitch;
        return 0;
    }

    public int setLocalVoiceEqualization(int band, int gain) {
        if (band < 0 || band > 9 || gain < -15 || gain > 15) {
            return ERR_INVALID_PARAM;
        }
        mEqualization.put(band, gain);
        return 0;
    }

    public int setLocalVoiceReverbParam(LiteSDKReverbParam param) {
        mReverb = param;
        return 0;
    }

    public int setAudioFocusMode(int mode) {
        mAudioFocusMode = mode;
        return 0;
    }

    public int enableLoopbackRecording(boolean enable, Intent intent, MediaProjection.Callback callback) {
        if (enable && intent == null) {
            return ERR_INVALID_PARAM;
        }
        mLoopbackRecording = enable;
        if (enable && mLoopback == null) {
            // the system's audio comes through the projection shared with screen capture
            WebRtcAudioLoopBack.setIntentCallback(projectionFor(intent));
            WebRtcAudioLoopBack.setMediaProjectionCallback(callback);
            mLoopback = new WebRtcAudioLoopBack(mHandle);
            // the engine starts the capture from its own audio thread, one without a looper
            final WebRtcAudioLoopBack loopback = mLoopback;
            final boolean[] started = new boolean[1];
            Thread audio = new Thread(() -> {
                Object frames = LiteEngineCenter.callByNative(WebRtcAudioLoopBack.class, loopback, "initRecording",
                        new Class<?>[]{int.class, int.class}, LOOPBACK_SAMPLE_RATE, LOOPBACK_CHANNELS);
                started[0] = frames instanceof Integer && (Integer) frames > 0 && Boolean.TRUE.equals(LiteEngineCenter.callByNative(
                        WebRtcAudioLoopBack.class, loopback, "startRecording", new Class<?>[0]));
            }, "LiteLoopbackAudio");
            audio.start();
            try {
                audio.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (!started[0]) {
                mLoopback = null;
                mLoopbackRecording = false;
                return ERR_INVALID_STATE;
            }
        } else if (!enable && mLoopback != null) {
            LiteEngineCenter.callByNative(WebRtcAudioLoopBack.class, mLoopback, "stopRecording", new Class<?>[0]);
            mLoopback = null;
        }
        return 0;
    }

    private static final int LOOPBACK_SAMPLE_RATE = 48000;
    private static final int LOOPBACK_CHANNELS = 2;
    private WebRtcAudioLoopBack mLoopback;

    public int enableAudioVolumeIndication(boolean enable, int interval, boolean vad) {
        if (enable && interval < MIN_VOLUME_INTERVAL_MS) {
            return ERR_INVALID_PARAM;
        }
        synchronized (mLock) {
            mVolumeIndication = enable;
            mVolumeInterval = interval;
            mVolumeVad = vad;
            cancel(mVolumeTask);
            mVolumeTask = null;
            if (mState == STATE_CONNECTED) {
                startVolumeTask();
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- local video

    private int[] videoSize(int type) {
        LiteSDKVideoEncodeConfig config = mEncodeConfig.get(type);
        if (config != null && config.width > 0 && config.height > 0) {
            return new int[]{config.width, config.height};
        }
        LiteSDKCameraCaptureConfiguration capture = mCaptureConfig.get(type);
        if (capture != null && capture.captureWidth > 0 && capture.captureHeight > 0) {
            return new int[]{capture.captureWidth, capture.captureHeight};
        }
        LiteSDKVideoFrame frame = mLastFrames.get(type);
        if (frame != null) {
            return new int[]{frame.width, frame.height};
        }
        return new int[]{640, 480};
    }

    public int enableLocalVideo(boolean enable, int type) {
        if (type != 2 && type != 3) {
            return ERR_INVALID_PARAM;
        }
        Boolean old = mVideoEnabled.put(type, enable);
        if (Boolean.valueOf(enable).equals(old)) {
            return 0;
        }
        if (type == 2) {
            updateCamera();
        }
        final int[] size = videoSize(type);
        final boolean muted = Boolean.TRUE.equals(mVideoMuted.get(type));
        if (joined()) {
            toPeers((sink, uid) -> {
                if (enable) {
                    sink.onUserVideoStart(uid, size[0], size[1], muted, type, false);
                } else {
                    sink.onUserVideoStop(uid, type);
                }
            });
        }
        return 0;
    }

    public int muteLocalVideo(boolean mute, int type) {
        if (type != 2 && type != 3) {
            return ERR_INVALID_PARAM;
        }
        Boolean old = mVideoMuted.put(type, mute);
        if (!Boolean.valueOf(mute).equals(old) && joined()) {
            toPeers((sink, uid) -> sink.onUserVideoMute(uid, mute, type));
        }
        return 0;
    }

    public int startPreview(int type) {
        mPreview.put(type, true);
        if (type == 2) {
            updateCamera();
        }
        return 0;
    }

    public int stopPreview(int type) {
        mPreview.put(type, false);
        if (type == 2) {
            updateCamera();
        }
        return 0;
    }

    public int setupLocalCanvas(int type, LiteSDKVideoCanvas canvas) {
        LiteSDKVideoCanvas old = mLocalCanvas.put(type, canvas);
        attachRenderer(old, canvas, new CanvasEvents(true, 0, type));
        applyCanvasWatermark(canvas, mCanvasWatermarks.get("0/" + type));
        if (type == 2) {
            applyLocalMirror();
        }
        return 0;
    }

    public int setupRemoteCanvas(long uid, int type, LiteSDKVideoCanvas canvas) {
        LiteSDKVideoCanvas old = mRemoteCanvas.put(uid + "_" + type, canvas);
        attachRenderer(old, canvas, new CanvasEvents(false, uid, type));
        applyCanvasWatermark(canvas, mCanvasWatermarks.get(uid + "/" + type));
        return 0;
    }

    /** The view draws a canvas watermark over its video. */
    private static void applyCanvasWatermark(LiteSDKVideoCanvas canvas, LiteCanvasWatermarkConfig config) {
        if (canvas != null && canvas.render instanceof LiteSurfaceView && config != null) {
            ((LiteSurfaceView) canvas.render).setWatermarkConfig(config);
        }
    }

    /**
     * The local preview is mirrored as its view asked (mode 1 on, 2 off); else the front camera's
     * is, when the preview mirror setting is on.
     */
    private void applyLocalMirror() {
        LiteSDKVideoCanvas canvas = mLocalCanvas.get(2);
        Object render = canvas == null ? null : canvas.render;
        Integer mode = mMirrorMode.get(2);
        boolean mirror = mode != null && mode != 0 ? mode == 1 : mCameraPosition == CAMERA_FRONT
                && LiteEngineCenter.getBooleanParameter("sdk.mirror.with.front.camera", true);
        if (render instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) render).setMirror(mirror);
        } else if (render instanceof TextureViewRenderer) {
            ((TextureViewRenderer) render).setMirror(mirror);
        }
    }

    /**
     * Initialises a view renderer of the canvas with the shared EGL context; releases the old one
     * unless another stream shows it. A view shows one stream: one that showed another stream
     * (views swapped) leaves it and starts anew.
     */
    private void attachRenderer(LiteSDKVideoCanvas old, LiteSDKVideoCanvas canvas, RendererCommon.RendererEvents events) {
        Object render = canvas == null ? null : canvas.render;
        if (old != null && old.render != render && streamsShowing(old.render) == 0) {
            releaseRenderer(old);
        }
        if (old != null && old.render == render) {
            return;
        }
        if (render != null && streamsShowing(render) > 1) {
            mLocalCanvas.values().removeIf(other -> other != canvas && other != null && other.render == render);
            mRemoteCanvas.values().removeIf(other -> other != canvas && other != null && other.render == render);
            releaseRenderer(canvas);
        }
        EglBase.Context egl = sharedContext();
        if (render instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) render).init(egl, bridgeEvents(render, events));
        } else if (render instanceof TextureViewRenderer) {
            ((TextureViewRenderer) render).init(egl, bridgeEvents(render, events));
        }
    }

    /** How many streams the view shows. */
    private int streamsShowing(Object render) {
        int count = 0;
        for (LiteSDKVideoCanvas canvas : mLocalCanvas.values()) {
            count += canvas != null && canvas.render == render ? 1 : 0;
        }
        for (LiteSDKVideoCanvas canvas : mRemoteCanvas.values()) {
            count += canvas != null && canvas.render == render ? 1 : 0;
        }
        return count;
    }

    private static void releaseRenderer(LiteSDKVideoCanvas canvas) {
        if (canvas == null) {
            return;
        }
        if (canvas.render instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) canvas.render).release();
        } else if (canvas.render instanceof TextureViewRenderer) {
            ((TextureViewRenderer) canvas.render).release();
        }
        RendererBridge bridge;
        synchronized (RENDERER_BRIDGES) {
            bridge = RENDERER_BRIDGES.remove(canvas.render);
        }
        if (bridge != null) {
            LiteEngineCenter.callByNative(LiteRendererEvents.class, bridge.events, "release", new Class<?>[0]);
            LiteEngineCenter.releaseNativeHandle(bridge.handle);
        }
    }

    /** A view's renderer events, as the engine creates them with a handle to its own events. */
    private static final class RendererBridge {
        final LiteRendererEvents events;
        final long handle;

        RendererBridge(LiteRendererEvents events, long handle) {
            this.events = events;
            this.handle = handle;
        }
    }

    private static final Map<Object, RendererBridge> RENDERER_BRIDGES = new HashMap<>();

    private static RendererCommon.RendererEvents bridgeEvents(Object render, RendererCommon.RendererEvents events) {
        long handle = LiteEngineCenter.nativeHandle(events);
        LiteRendererEvents bridge = (LiteRendererEvents) LiteEngineCenter.createByNative(LiteRendererEvents.class,
                new Class<?>[]{long.class}, handle);
        synchronized (RENDERER_BRIDGES) {
            RENDERER_BRIDGES.put(render, new RendererBridge(bridge, handle));
        }
        return bridge;
    }

    /** What a renderer reports about the frames it shows, passed on to the sink. */
    private class CanvasEvents implements RendererCommon.RendererEvents {
        private final boolean mLocal;
        private final long mUid;
        private final int mType;

        CanvasEvents(boolean local, long uid, int type) {
            mLocal = local;
            mUid = uid;
            mType = type;
        }

        @Override
        public void onFirstFrameRendered() {
            if (!mLocal) {
                final String channel = mChannelName;
                post(() -> mSink.onUserFirstVideoFrameRender(mUid, channel, 0, 0, mType));
            }
        }

        @Override
        public void onFrameResolutionChanged(int width, int height, int rotation) {
            boolean turned = rotation % 180 != 0;
            final int w = turned ? height : width;
            final int h = turned ? width : height;
            if (mLocal) {
                post(() -> mSink.OnLocalVideoRenderSizeChanged(mType, w, h));
            } else {
                post(() -> mSink.OnVideoReceiveSizeChanged(mUid, mType, w, h));
            }
        }

        @Override
        public void onReceivedFps(int fps) {
        }

        @Override
        public void onRenderError(String error) {
            Logging.e(TAG, "render error: " + error);
        }

        @Override
        public void onRendererFps(int fps) {
        }
    }

    public int setLocalVideoMirrorMode(int type, int mode) {
        mMirrorMode.put(type, mode);
        if (type == 2) {
            applyLocalMirror();
        }
        return 0;
    }

    public int setVideoEncoderConfig(LiteSDKVideoEncodeConfig config, int type) {
        if (config == null) {
            return ERR_INVALID_PARAM;
        }
        mEncodeConfig.put(type, config);
        if (type == 2 && mCameraSession == null && !mCameraOpening) {
            mCameraPosition = config.frontCamera ? CAMERA_FRONT : CAMERA_BACK;
        }
        return 0;
    }

    public int setCameraCaptureConfig(LiteSDKCameraCaptureConfiguration config, int type) {
        if (config == null) {
            return ERR_INVALID_PARAM;
        }
        mCaptureConfig.put(type, config);
        return 0;
    }

    public int enableDualStreamMode(boolean enable) {
        mDualStream = enable;
        return 0;
    }

    /**
     * Captures the screen as the sub stream: one projection (shared with loopback audio) from the
     * permission intent, a screen capturer on its own texture thread, frames to the sub canvases.
     */
    public int startScreenCapture(LiteSDKVideoEncodeConfig config) {
        if (config == null || config.intent == null) {
            return ERR_INVALID_PARAM;
        }
        if (mScreenCapturer != null) {
            return ERR_INVALID_STATE;
        }
        mScreenConfig = config;
        mEncodeConfig.put(3, config);
        projectionFor(config.intent);
        ScreenCapturerAndroid.setIntentCallback(mProjection);
        mScreenHelper = SurfaceTextureHelper.create("LiteEngineScreen", sharedContext());
        mScreenCapturer = new ScreenCapturerAndroid(config.intent, config.callback);
        mScreenCapturerHandle = LiteEngineCenter.nativeHandle(mScreenObserver);
        mScreenFrames = new LiteNativeCapturerObserver(mScreenCapturerHandle, true);
        mScreenCapturer.initialize(mScreenHelper, ContextUtils.getContext(), mScreenFrames);
        int[] size = videoSize(3);
        mScreenCapturer.startCapture(size[0], size[1], config.frameRate > 0 ? config.frameRate : 10);
        return enableLocalVideo(true, 3);
    }

    public void stopScreenCapture() {
        mScreenConfig = null;
        final ScreenCapturerAndroid capturer = mScreenCapturer;
        final SurfaceTextureHelper helper = mScreenHelper;
        mScreenCapturer = null;
        mScreenHelper = null;
        if (capturer != null) {
            capturer.stopCapture();
            capturer.dispose();
            mScreenFrames.releaseCapturerObserver();
            LiteEngineCenter.releaseNativeHandle(mScreenCapturerHandle);
        }
        if (helper != null) {
            helper.dispose();
        }
        enableLocalVideo(false, 3);
    }

    private MediaProjectionCallback projectionFor(Intent intent) {
        if (mProjection == null) {
            mProjection = new MediaProjectionCallback(intent);
        } else {
            mProjection.updateIntent(intent);
        }
        return mProjection;
    }

    // The capturers' frames go through the engine's capturer observers (with the app's frame filter).
    private LiteNativeCapturerObserver mScreenFrames;
    private long mScreenCapturerHandle;
    private LiteNativeCapturerObserver mCameraFrames;
    private long mCameraCapturerHandle;

    private final CapturerObserver mScreenObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            post(() -> mSink.onVideoDeviceStateChanged(SCREEN_DEVICE_ID, success ? VIDEO_DEVICE_ON : VIDEO_DEVICE_OFF));
        }

        @Override
        public void onCapturerStopped() {
            post(() -> mSink.onVideoDeviceStateChanged(SCREEN_DEVICE_ID, VIDEO_DEVICE_OFF));
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            onCapturedFrame(3, frame);
        }
    };

    public int switchCamera() {
        return switchCameraWithPosition(mCameraPosition == CAMERA_BACK ? CAMERA_FRONT : CAMERA_BACK);
    }

    public int switchCameraWithPosition(int position) {
        if (position != CAMERA_BACK && position != CAMERA_FRONT) {
            return ERR_INVALID_PARAM;
        }
        if (position != mCameraPosition) {
            mCameraPosition = position;
            applyLocalMirror();
            if (mCameraSession != null) {
                closeCamera();
                updateCamera();
            }
        }
        return 0;
    }

    public int getCurrentCamera() {
        return mCameraPosition;
    }

    public int setCameraZoomFactor(int factor) {
        if (factor < 0) {
            return ERR_INVALID_PARAM;
        }
        mCameraZoom = factor;
        return onCamera(session -> session.setZoom(factor));
    }

    public int getCameraMaxZoom() {
        CameraSession session = mCameraSession;
        return session == null ? 0 : session.getMaxZoom();
    }

    public int getCameraCurrentZoom() {
        CameraSession session = mCameraSession;
        return session == null ? mCameraZoom : session.getCurrentZoom();
    }

    public boolean isCameraZoomSupported() {
        CameraSession session = mCameraSession;
        return session != null && session.isCameraZoomSupported();
    }

    public boolean isCameraFocusSupported() {
        CameraSession session = mCameraSession;
        return session != null && session.isCameraFocusSupported();
    }

    public boolean isCameraExposurePositionSupported() {
        CameraSession session = mCameraSession;
        return session != null && session.isCameraExposurePositionSupported();
    }

    public boolean isCameraTorchSupported() {
        CameraSession session = mCameraSession;
        return session != null && session.isCameraTorchSupported();
    }

    public int setCameraFocusPosition(float x, float y) {
        mFocusX = x;
        mFocusY = y;
        return onCamera(session -> session.setFocusAreas(x, y));
    }

    public int setCameraExposurePosition(float x, float y) {
        mExposureX = x;
        mExposureY = y;
        return onCamera(session -> session.setMeteringAreas(x, y));
    }

    public int setCameraTorchOn(boolean on) {
        mTorchOn = on;
        return onCamera(session -> session.setFlash(on));
    }

    private interface CameraCall {
        void run(CameraSession session);
    }

    /** Runs the call on the camera thread when a camera is open; else the state waits for it. */
    private int onCamera(CameraCall call) {
        final CameraSession session = mCameraSession;
        final SurfaceTextureHelper helper = mCameraHelper;
        if (session == null || helper == null) {
            return ERR_INVALID_STATE;
        }
        helper.getHandler().post(() -> call.run(session));
        return 0;
    }

    // ---------------------------------------------------------------- camera capture

    /** The camera runs while the main video is enabled or previewed, unless it comes from outside. */
    private void updateCamera() {
        boolean wanted = mInitialized && !Boolean.TRUE.equals(mExternalVideoSource.get(2))
                && (Boolean.TRUE.equals(mVideoEnabled.get(2)) || Boolean.TRUE.equals(mPreview.get(2)));
        if (wanted && mCameraSession == null && !mCameraOpening) {
            openCamera();
        } else if (!wanted) {
            closeCamera();
        }
    }

    private static int cameraIdFacing(int facing) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        for (int id = 0; id < android.hardware.Camera.getNumberOfCameras(); id++) {
            android.hardware.Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return android.hardware.Camera.getNumberOfCameras() > 0 ? 0 : -1;
    }

    /** The id of the Camera2 camera facing that way (the first camera else), or null with none. */
    private static String camera2IdFacing(CameraManager manager, int facing) {
        try {
            String[] ids = manager.getCameraIdList();
            for (String id : ids) {
                Integer lens = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (lens != null && lens == facing) {
                    return id;
                }
            }
            return ids.length > 0 ? ids[0] : null;
        } catch (android.hardware.camera2.CameraAccessException | RuntimeException e) {
            Logging.e(TAG, "camera2 cameras: " + e);
            return null;
        }
    }

    /** The camera type setting: 2 captures through Camera2, any other value through Camera1. */
    private static boolean useCamera2() {
        return "2".equals(String.valueOf(LiteEngineCenter.getParameter("sdk.set.camera.type")));
    }

    private void openCamera() {
        Logging.i(TAG, "camera permission: " + PermissionUtils.isCameraPermissionGranted());
        final boolean camera2 = useCamera2();
        final CameraManager manager = camera2 ? (CameraManager) ContextUtils.getContext().getSystemService(Context.CAMERA_SERVICE) : null;
        final String camera2Id = camera2 ? camera2IdFacing(manager, mCameraPosition == CAMERA_FRONT
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK) : null;
        final int cameraId = camera2 ? (camera2Id == null ? -1 : 0) : cameraIdFacing(mCameraPosition == CAMERA_FRONT
                ? android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT : android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK);
        if (cameraId < 0) {
            post(() -> mSink.onVideoDeviceError(CAMERA_DEVICE_ID, VIDEO_DEVICE_NOT_FOUND));
            return;
        }
        mCameraOpening = true;
        if (mCameraHelper == null) {
            mCameraHelper = SurfaceTextureHelper.create("LiteEngineCamera", sharedContext());
            mCameraCapturerHandle = LiteEngineCenter.nativeHandle(mCameraObserver);
            mCameraFrames = new LiteNativeCapturerObserver(mCameraCapturerHandle, false);
            mCameraEventsHandle = LiteEngineCenter.nativeHandle(mCameraDeviceEvents);
            mCameraEventBridge = (CameraVideoCapturer.CameraEventsHandler) LiteEngineCenter.createByNative(
                    LiteCameraEventListener.class, new Class<?>[0]);
            LiteEngineCenter.callByNative(LiteCameraEventListener.class, mCameraEventBridge, "setNativeHandle",
                    new Class<?>[]{long.class}, mCameraEventsHandle);
            mCameraFocusHandle = LiteEngineCenter.nativeHandle(mCameraAreas);
            mCameraFocus = (CameraVideoCapturer.AreaFocusCallback) LiteEngineCenter.createByNative(
                    LiteCameraAreaFocusListener.class, new Class<?>[]{long.class}, mCameraFocusHandle);
        }
        final SurfaceTextureHelper helper = mCameraHelper;
        LiteSDKCameraCaptureConfiguration capture = mCaptureConfig.get(2);
        LiteSDKVideoEncodeConfig encode = mEncodeConfig.get(2);
        final int[] size = capture != null && capture.captureWidth > 0 && capture.captureHeight > 0
                ? new int[]{capture.captureWidth, capture.captureHeight} : videoSize(2);
        final int fps = encode != null && encode.frameRate > 0 ? encode.frameRate : 15;
        helper.getHandler().post(() -> {
            try {
                if (camera2) {
                    Camera2Session.create(mCameraCallback, mCameraEvents, ContextUtils.getContext(), manager, helper,
                            camera2Id, size[0], size[1], fps, true, false, false, 0);
                } else {
                    Camera1Session.create(mCameraCallback, mCameraEvents, true,
                            ContextUtils.getContext(), helper, cameraId, size[0], size[1], fps, false, false, 0);
                }
            } catch (RuntimeException e) {
                // A host whose direct buffers have no backing array (a plain JVM) ends up here.
                mCameraCallback.onFailure(CameraSession.FailureType.ERROR, e.toString(), DeviceErrorType.CAMERA_UNKNOWN_ERROR);
            }
        });
    }

    private void closeCamera() {
        final CameraSession session = mCameraSession;
        mCameraSession = null;
        mCameraOpening = false;
        if (session != null && mCameraHelper != null) {
            mCameraHelper.getHandler().post(session::stop);
        }
    }

    private void releaseCamera() {
        closeCamera();
        final SurfaceTextureHelper helper = mCameraHelper;
        mCameraHelper = null;
        if (helper != null) {
            helper.getHandler().post(helper::dispose);
            mCameraFrames.releaseCapturerObserver();
            LiteEngineCenter.releaseNativeHandle(mCameraCapturerHandle);
            LiteEngineCenter.releaseNativeHandle(mCameraFocusHandle);
            LiteEngineCenter.releaseNativeHandle(mCameraEventsHandle);
        }
    }

    private CameraVideoCapturer.CameraEventsHandler mCameraEventBridge;
    private long mCameraEventsHandle;

    /** The camera's events, as its event listener hands them to the engine. */
    private final CameraVideoCapturer.CameraEventsHandler mCameraDeviceEvents = new CameraVideoCapturer.CameraEventsHandler() {
        @Override
        public void onCameraError(String errorDescription, int errorCode, boolean deviceCloseFatal) {
            Logging.e(TAG, "camera error: " + errorDescription);
            post(() -> mSink.onVideoDeviceError(CAMERA_DEVICE_ID, errorCode));
        }

        @Override
        public void onCameraDisconnected(boolean isSwitching) {
            Logging.i(TAG, "camera disconnected");
        }

        @Override
        public void onCameraFreezed(String errorDescription) {
            Logging.w(TAG, "camera frozen: " + errorDescription);
        }

        @Override
        public void onCameraOpening(String cameraName) {
            Logging.i(TAG, "camera opening: " + cameraName);
        }

        @Override
        public void onFirstFrameAvailable() {
        }

        @Override
        public void onCameraClosed() {
            post(() -> mSink.onVideoDeviceStateChanged(CAMERA_DEVICE_ID, VIDEO_DEVICE_OFF));
        }

        @Override
        public void onCameraReOpen(int errorCode) {
        }

        @Override
        public void onCameraFormatsInrequired(String error, String errorResult, String size, String fpsRange) {
        }
    };

    private CameraVideoCapturer.AreaFocusCallback mCameraFocus;
    private long mCameraFocusHandle;

    /** The areas the camera focuses and meters on, as its focus listener hands them to the engine. */
    private final CameraVideoCapturer.AreaFocusCallback mCameraAreas = new CameraVideoCapturer.AreaFocusCallback() {
        @Override
        public void focusArea(android.graphics.Rect area) {
            post(() -> mSink.onCameraFocusChanged(area.left, area.top, area.right, area.bottom));
        }

        @Override
        public void exposureArea(android.graphics.Rect area) {
            post(() -> mSink.onCameraExposureChanged(area.left, area.top, area.right, area.bottom));
        }
    };

    /** What the camera's capturer observer hands the engine. */
    private final CapturerObserver mCameraObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            Logging.i(TAG, "camera capture started: " + success);
        }

        @Override
        public void onCapturerStopped() {
            Logging.i(TAG, "camera capture stopped");
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            onCapturedFrame(2, frame);
        }
    };

    private final CameraSession.CreateSessionCallback mCameraCallback = new CameraSession.CreateSessionCallback() {
        @Override
        public void onDone(CameraSession session) {
            if (!mCameraOpening) {
                session.stop();
                return;
            }
            mCameraOpening = false;
            mCameraSession = session;
            mCameraFrames.onCapturerStarted(true);
            session.setFocusAndMeteringCallback(mCameraFocus);
            if (mCameraZoom > 0) {
                session.setZoom(mCameraZoom);
            }
            if (mTorchOn) {
                session.setFlash(true);
            }
            post(() -> mSink.onVideoDeviceStateChanged(CAMERA_DEVICE_ID, VIDEO_DEVICE_ON));
        }

        @Override
        public void onFailure(CameraSession.FailureType failureType, String error, DeviceErrorType errorType) {
            mCameraOpening = false;
            mCameraFrames.onCapturerStarted(false);
            Logging.e(TAG, "camera failed: " + error);
            post(() -> mSink.onVideoDeviceError(CAMERA_DEVICE_ID, errorType.getCode()));
        }

        @Override
        public void onOpening(CameraSession session) {
        }
    };

    private final CameraSession.Events mCameraEvents = new CameraSession.Events() {
        @Override
        public void onCameraOpening() {
            mCameraEventBridge.onCameraOpening(CAMERA_DEVICE_ID);
        }

        @Override
        public void onCameraError(CameraSession session, String error, int errorCode) {
            mCameraEventBridge.onCameraError(error, errorCode, mCameraSession == session);
        }

        @Override
        public void onCameraDisconnected(CameraSession session) {
            if (mCameraSession == session) {
                mCameraSession = null;
            }
            mCameraEventBridge.onCameraDisconnected(false);
        }

        @Override
        public void onCameraClosed(CameraSession session) {
            mCameraFrames.onCapturerStopped();
            mCameraEventBridge.onCameraClosed();
        }

        @Override
        public void onFrameCaptured(CameraSession session, VideoFrame frame) {
            mCameraFrames.onFrameCaptured(frame);
        }

        @Override
        public void onCameraFormatsInquired(String cameraId, String formats, String selectedFormat) {
            Logging.i(TAG, "camera " + cameraId + " format " + selectedFormat);
        }
    };

    /** A captured frame: shown on the local canvas and the peers' canvases, kept for snapshots. */
    private void onCapturedFrame(int type, VideoFrame frame) {
        VideoFrame.I420Buffer i420 = frame.getBuffer().toI420();
        if (i420 == null) {
            return;
        }
        LiteSDKVideoFrame copy = new LiteSDKVideoFrame();
        int width = i420.getWidth();
        int height = i420.getHeight();
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        copy.width = width;
        copy.height = height;
        copy.rotation = frame.getRotation();
        copy.timestamp = frame.getTimestampNs() / 1000000;
        copy.plane_count = 3;
        copy.buffer_length = width * height + 2 * chromaWidth * chromaHeight;
        copy.buffer = new byte[copy.buffer_length];
        copy.stride[0] = width;
        copy.stride[1] = chromaWidth;
        copy.stride[2] = chromaWidth;
        copy.offset[1] = width * height;
        copy.offset[2] = width * height + chromaWidth * chromaHeight;
        readPlane(i420.getDataY(), i420.getStrideY(), width, height, copy.buffer, copy.offset[0]);
        readPlane(i420.getDataU(), i420.getStrideU(), chromaWidth, chromaHeight, copy.buffer, copy.offset[1]);
        readPlane(i420.getDataV(), i420.getStrideV(), chromaWidth, chromaHeight, copy.buffer, copy.offset[2]);
        i420.release();
        deliverLocalFrame(type, copy);
    }

    private static void readPlane(ByteBuffer src, int stride, int width, int height, byte[] dst, int offset) {
        for (int row = 0; row < height; row++) {
            src.position(row * stride);
            src.get(dst, offset + row * width, width);
        }
        src.position(0);
    }

    public int setLocalVideoWatermarkConfigs(int type, LiteSDKVideoWatermarkConfig config) {
        mWatermarks.put(type, config);
        return 0;
    }

    /** Canvas watermarks by "uid/stream type" (uid 0 = local), for the canvases of that user's stream. */
    private final Map<String, LiteCanvasWatermarkConfig> mCanvasWatermarks = new HashMap<>();
    public int setLocalCanvasWatermarkConfigs(int type, LiteCanvasWatermarkConfig config) {
        return setRemoteCanvasWatermarkConfigs(0, type, config);
    }
    public int setRemoteCanvasWatermarkConfigs(long uid, int type, LiteCanvasWatermarkConfig config) {
        mCanvasWatermarks.put(uid + "/" + type, config);
        applyCanvasWatermark(uid == 0 ? mLocalCanvas.get(type) : mRemoteCanvas.get(uid + "_" + type), config);
        return 0;
    }

    public int enableVirtualBackground(boolean enable, LiteSDKVirtualBackgroundSource source) {
        mVirtualBackground = enable;
        mVirtualBackgroundSource = source;
        post(() -> mSink.onVirtualBackgroundSourceEnabled(enable, 0));
        return 0;
    }

    public int setLocalVideoCorrectionConfig(boolean reset, LiteSDKVideoCorrectionConfiguration config) {
        mVideoCorrectionConfig = reset ? null : config;
        return 0;
    }

    public int enableLocalVideoCorrection(boolean enable) {
        mVideoCorrection = enable;
        return 0;
    }

    public int enableSuperResolution(boolean enable) {
        mSuperResolution = enable;
        return 0;
    }

    public int initBeauty(String modelPath) {
        if (modelPath == null || !new File(modelPath).exists()) {
            return ERR_INVALID_PARAM;
        }
        mBeautyModelPath = modelPath;
        return 0;
    }

    public int enableBeauty(boolean enable) {
        if (enable && mBeautyModelPath == null) {
            return ERR_INVALID_STATE;
        }
        mBeautyEnabled = enable;
        return 0;
    }

    public int setBeautyEffect(int type, float level) {
        if (level < 0f || level > 1f) {
            return ERR_INVALID_PARAM;
        }
        mBeautyEffects.put(type, level);
        return 0;
    }

    public void destroyBeauty() {
        mBeautyModelPath = null;
        mBeautyEnabled = false;
        mBeautyEffects.clear();
        mExtraTemplates.clear();
    }

    public int addExtraTemplate(int type, String path) {
        if (path == null || !new File(path).exists()) {
            return ERR_INVALID_PARAM;
        }
        mExtraTemplates.put(type, path);
        return 0;
    }

    public int removeExtraTemplate(int type) {
        mExtraTemplates.remove(type);
        return 0;
    }

    public int sendSEIMessage(String message, int type) {
        if (message == null || message.isEmpty() || message.length() > 4096) {
            return ERR_INVALID_PARAM;
        }
        if (!joined() || !Boolean.TRUE.equals(mVideoEnabled.get(type))) {
            return ERR_INVALID_STATE;
        }
        toPeers((sink, uid) -> sink.onReceiveSEIMessage(uid, message));
        return 0;
    }

    // ---------------------------------------------------------------- snapshots

    public int takeLocalSnapshot(int type, LiteSDKTakeSnapshotCallback callback) {
        final LiteSDKVideoFrame frame = mLastFrames.get(type);
        post(() -> answerSnapshot(frame, callback));
        return 0;
    }

    public int takeRemoteSnapshot(long uid, int type, LiteSDKTakeSnapshotCallback callback) {
        LiteEngine peer = peerOf(uid);
        final LiteSDKVideoFrame frame = peer == null ? null : peer.mLastFrames.get(type);
        post(() -> answerSnapshot(frame, callback));
        return 0;
    }

    private LiteEngine peerOf(long uid) {
        synchronized (ROOMS) {
            Set<LiteEngine> room = mChannelName == null ? null : ROOMS.get(mChannelName);
            if (room != null) {
                for (LiteEngine engine : room) {
                    if (engine != this && engine.mUserId == uid) {
                        return engine;
                    }
                }
            }
        }
        return null;
    }

    private static void answerSnapshot(LiteSDKVideoFrame frame, LiteSDKTakeSnapshotCallback callback) {
        if (callback == null) {
            return;
        }
        if (frame == null) {
            callback.onTakeSnapshotResult(SNAPSHOT_NO_FRAME, null);
            return;
        }
        Bitmap bitmap = NV21ToBitmap.nv21ToBitmap(i420ToNv21(frame), frame.width, frame.height, frame.rotation);
        callback.onTakeSnapshotResult(bitmap == null ? SNAPSHOT_NO_FRAME : 0, bitmap);
    }

    /** Repacks a kept I420 frame as NV21 (the luma plane, then V and U interleaved). */
    private static byte[] i420ToNv21(LiteSDKVideoFrame frame) {
        int width = frame.width;
        int height = frame.height;
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        byte[] nv21 = new byte[width * height + 2 * chromaWidth * chromaHeight];
        for (int y = 0; y < height; y++) {
            System.arraycopy(frame.buffer, frame.offset[0] + y * frame.stride[0], nv21, y * width, width);
        }
        int out = width * height;
        for (int y = 0; y < chromaHeight; y++) {
            for (int x = 0; x < chromaWidth; x++) {
                nv21[out++] = frame.buffer[frame.offset[2] + y * frame.stride[2] + x];
                nv21[out++] = frame.buffer[frame.offset[1] + y * frame.stride[1] + x];
            }
        }
        return nv21;
    }

    // ---------------------------------------------------------------- remote

    public int subscribeRemoteAudio(boolean subscribe, long uid, int index) {
        boolean[] flags = mRemoteAudioSubscribed.get(uid);
        if (flags == null) {
            flags = new boolean[2];
            mRemoteAudioSubscribed.put(uid, flags);
        }
        flags[index == 1 ? 1 : 0] = subscribe;
        return 0;
    }

    public int subscribeAllRemoteAudio(boolean subscribe) {
        mSubscribeAllAudio = subscribe;
        return 0;
    }

    public int setAudioSubscribeOnlyBy(long[] uids) {
        mAudioSubscribeOnlyBy = uids;
        return 0;
    }

    public int setHighPriorityRemoteAudioStream(boolean enable, long uid, int index) {
        if (enable) {
            mHighPriorityAudio.put(uid, index);
        } else {
            mHighPriorityAudio.remove(uid);
        }
        return 0;
    }

    public int subscribeRemoteVideo(boolean subscribe, int remoteType, int type, long uid) {
        String key = uid + "_" + type;
        if (subscribe) {
            mRemoteVideoSubscribed.add(key);
        } else {
            mRemoteVideoSubscribed.remove(key);
        }
        return 0;
    }

    public int setPublishFallbackOption(int option) {
        mPublishFallbackOption = option;
        return 0;
    }

    public int setSubscribeFallbackOption(int option) {
        mSubscribeFallbackOption = option;
        return 0;
    }

    public int setLocalMediaPriority(int priority, boolean preemptive) {
        mMediaPriority = priority;
        mPreemptive = preemptive;
        return 0;
    }

    public int enableMediaCrypto(LiteSDKMediaCryptoConfig config) {
        if (joined()) {
            return ERR_INVALID_STATE;
        }
        mCrypto = config;
        return 0;
    }

    public int setCloudProxy(int type) {
        mCloudProxy = type;
        return 0;
    }

    // ---------------------------------------------------------------- data channel

    public int enableLocalData(boolean enable) {
        boolean changed = mLocalData != enable;
        mLocalData = enable;
        if (changed && joined()) {
            toPeers((sink, uid) -> {
                if (enable) {
                    sink.onUserDataStart(uid);
                } else {
                    sink.onUserDataStop(uid);
                }
            });
        }
        return 0;
    }

    public int subscribeRemoteData(boolean subscribe, long uid) {
        if (subscribe) {
            mSubscribedData.add(uid);
        } else {
            mSubscribedData.remove(uid);
        }
        return 0;
    }

    /** Hands the data to the other engines of the channel that subscribed to this user. */
    public int sendData(byte[] data, int size) {
        if (data == null || size <= 0 || size > data.length) {
            return ERR_INVALID_PARAM;
        }
        if (!joined() || !mLocalData) {
            return ERR_INVALID_STATE;
        }
        final byte[] copy = new byte[size];
        System.arraycopy(data, 0, copy, 0, size);
        mTxDataBytes += size;
        final long self = mUserId;
        for (LiteEngine other : others()) {
            if (other.mSubscribedData.contains(self)) {
                other.post(() -> other.mSink.onUserDataReceiveMessage(self, ByteBuffer.wrap(copy), copy.length));
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- external media

    public int setExternalVideoSource(boolean enable, int type) {
        mExternalVideoSource.put(type, enable);
        if (type == 2) {
            updateCamera();
        }
        return 0;
    }

    /** Keeps the pushed I420 frame (for snapshots) and counts it as sent video. */
    public int pushExternalVideoFrame(int type, LiteSDKVideoFrame frame) {
        if (frame == null || frame.buffer == null || frame.videoFormat != 0 || !holdsI420(frame)) {
            return ERR_INVALID_PARAM;
        }
        if (!Boolean.TRUE.equals(mExternalVideoSource.get(type))) {
            return ERR_INVALID_STATE;
        }
        LiteSDKVideoFrame copy = new LiteSDKVideoFrame();
        copy.videoFormat = frame.videoFormat;
        copy.width = frame.width;
        copy.height = frame.height;
        copy.rotation = frame.rotation;
        copy.timestamp = frame.timestamp;
        copy.plane_count = frame.plane_count;
        copy.buffer_length = frame.buffer_length;
        System.arraycopy(frame.offset, 0, copy.offset, 0, Math.min(frame.offset.length, copy.offset.length));
        System.arraycopy(frame.stride, 0, copy.stride, 0, Math.min(frame.stride.length, copy.stride.length));
        copy.buffer = frame.buffer.clone();
        deliverLocalFrame(type, copy);
        return 0;
    }

    /** Whether the buffer holds the three planes that the frame's offsets and strides name. */
    private static boolean holdsI420(LiteSDKVideoFrame frame) {
        int chromaHeight = (frame.height + 1) / 2;
        for (int plane = 0; plane < 3; plane++) {
            int rows = plane == 0 ? frame.height : chromaHeight;
            int width = plane == 0 ? frame.width : (frame.width + 1) / 2;
            if (frame.width <= 0 || frame.height <= 0 || frame.stride[plane] < width
                    || frame.offset[plane] + (long) frame.stride[plane] * (rows - 1) + width > frame.buffer.length) {
                return false;
            }
        }
        return true;
    }

    /** Keeps a local I420 frame, shows it and hands it to the peers that subscribed to it. */
    private void deliverLocalFrame(int type, LiteSDKVideoFrame copy) {
        mLastFrames.put(type, copy);
        render(mLocalCanvas.get(type), copy);
        if (joined()) {
            mTxVideoBytes += copy.buffer_length;
            for (LiteEngine other : others()) {
                if (other.mRemoteVideoSubscribed.contains(mUserId + "_" + type)) {
                    render(other.mRemoteCanvas.get(mUserId + "_" + type), copy);
                }
            }
        }
    }

    /** Hands an I420 frame to the canvas's render (a view or the app's external renderer). */
    private static void render(LiteSDKVideoCanvas canvas, LiteSDKVideoFrame frame) {
        if (canvas == null || !(canvas.render instanceof VideoSink)) {
            return;
        }
        JavaI420Buffer buffer = JavaI420Buffer.allocate(frame.width, frame.height);
        int chromaWidth = (frame.width + 1) / 2;
        int chromaHeight = (frame.height + 1) / 2;
        copyPlane(frame, 0, frame.width, frame.height, buffer.getDataY(), buffer.getStrideY());
        copyPlane(frame, 1, chromaWidth, chromaHeight, buffer.getDataU(), buffer.getStrideU());
        copyPlane(frame, 2, chromaWidth, chromaHeight, buffer.getDataV(), buffer.getStrideV());
        VideoFrame videoFrame = new VideoFrame(buffer, frame.rotation, frame.timestamp * 1000000);
        ((VideoSink) canvas.render).onFrame(videoFrame);
        videoFrame.release();
    }

    private static void copyPlane(LiteSDKVideoFrame frame, int plane, int width, int height, ByteBuffer dst, int dstStride) {
        for (int row = 0; row < height; row++) {
            dst.position(row * dstStride);
            dst.put(frame.buffer, frame.offset[plane] + row * frame.stride[plane], width);
        }
        dst.position(0);
    }

    public int pushExternalVideoEncodedFrame(int type, LiteSDKVideoEncodedFrame frame) {
        if (frame == null || frame.nalData == null) {
            return ERR_INVALID_PARAM;
        }
        if (joined()) {
            mTxVideoBytes += frame.nalData.length;
        }
        return 0;
    }

    public int setExternalAudioSource(boolean enable, int sampleRate, int channels, int index) {
        if (enable && (sampleRate <= 0 || channels <= 0)) {
            return ERR_INVALID_PARAM;
        }
        if (enable) {
            mExternalAudioSource.put(index, new int[]{sampleRate, channels});
        } else {
            mExternalAudioSource.remove(index);
        }
        return 0;
    }

    /** Takes 16-bit PCM; it feeds the local volume, the recording and the sent byte count. */
    public int pushExternalAudioFrame(byte[] data, int samplesPerChannel, int sampleRate, int channels, long timestamp, int index) {
        if (data == null || samplesPerChannel <= 0 || channels <= 0 || sampleRate <= 0
                || data.length < samplesPerChannel * channels * 2) {
            return ERR_INVALID_PARAM;
        }
        if (!mExternalAudioSource.containsKey(index)) {
            return ERR_INVALID_STATE;
        }
        mSentAudio.write(data, samplesPerChannel, sampleRate, channels);
        if (joined()) {
            mTxAudioBytes += (long) samplesPerChannel * channels * 2;
            if (mHowling.feed(sentSignal(16000, 4000))) {
                boolean howling = mHowling.howling;
                post(() -> mSink.onAudioHasHowling(howling));
            }
        }
        return 0;
    }

    public int pushExternalAudioEncodedFrame(int index, LiteSDKAudioEncodedFrame frame) {
        if (frame == null || frame.data == null) {
            return ERR_INVALID_PARAM;
        }
        if (joined()) {
            mTxAudioBytes += frame.encodedLen;
        }
        return 0;
    }

    public int setExternalAudioRender(boolean enable, int sampleRate, int channels) {
        if (enable && (sampleRate <= 0 || channels <= 0)) {
            return ERR_INVALID_PARAM;
        }
        mExternalAudioRender = enable;
        mExternalRenderSampleRate = sampleRate;
        mExternalRenderChannels = channels;
        return 0;
    }

    /**
     * Fills the buffer with what would be played: the mixing file while it plays locally, at the
     * external render format, silence otherwise.
     */
    public int pullExternalAudioFrame(ByteBuffer data, int length) {
        if (data == null || length <= 0 || length > data.capacity()) {
            return ERR_INVALID_PARAM;
        }
        if (!mExternalAudioRender) {
            return ERR_INVALID_STATE;
        }
        int channels = Math.max(1, mExternalRenderChannels);
        int samples = length / 2 / channels;
        LitePlayback mixing = mMixing;
        short[] pcm = mixing != null && mixing.playsLocally()
                ? mixing.render(mExternalRenderSampleRate, samples, mPlayoutMute ? 0 : mPlaybackVolume)
                : new short[samples];
        data.order(ByteOrder.LITTLE_ENDIAN);
        data.position(0);
        for (short sample : pcm) {
            for (int c = 0; c < channels; c++) {
                data.putShort(sample);
            }
        }
        while (data.position() < length) {
            data.put((byte) 0);
        }
        data.position(0);
        return 0;
    }

    public int setAudioFrameObserver(LiteSDKAudioFrameObserver observer) {
        synchronized (mLock) {
            mAudioFrameObserver = observer;
            cancel(mAudioFrameTask);
            mAudioFrameTask = null;
            if (observer != null && mState == STATE_CONNECTED) {
                startAudioFrameTask();
            }
        }
        return 0;
    }

    private ScheduledFuture<?> mAudioFrameTask;

    private void startAudioFrameTask() {
        mAudioFrameTask = mWorker.scheduleAtFixedRate(this::deliverAudioFrames, AUDIO_FRAME_MS, AUDIO_FRAME_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Every 20 ms while joined: the signal sent (recorded), the one played (the mixing file when
     * it plays locally) and their sum (mixed), at the formats asked for (48 kHz mono else).
     */
    private void deliverAudioFrames() {
        LiteSDKAudioFrameObserver observer = mAudioFrameObserver;
        if (observer == null || !joined()) {
            return;
        }
        LiteSDKAudioFrame recorded = audioFrame(mRecordingFormat, rate -> sentSignal(rate, rate / (1000 / AUDIO_FRAME_MS)));
        observer.onRecordedFrame(recorded);
        LiteSDKAudioFrame playout = audioFrame(mPlaybackFormat, this::playedSignal);
        observer.onPlayoutFrame(playout);
        LiteSDKAudioFrame mixed = audioFrame(mMixedFormat, rate -> {
            short[] sent = sentSignal(rate, rate / (1000 / AUDIO_FRAME_MS));
            short[] played = playedSignal(rate);
            for (int i = 0; i < sent.length; i++) {
                sent[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sent[i] + played[i]));
            }
            return sent;
        });
        observer.onMixedAudioFrame(mixed);
    }

    private short[] playedSignal(int sampleRate) {
        int samples = sampleRate / (1000 / AUDIO_FRAME_MS);
        LitePlayback mixing = mMixing;
        return mixing != null && mixing.playsLocally() && !mPlayoutMute
                ? mixing.render(sampleRate, samples, mixing.playbackVolume * mPlaybackVolume / 100) : new short[samples];
    }

    private interface Signal {
        short[] at(int sampleRate);
    }

    private static LiteSDKAudioFrame audioFrame(LiteSDKAudioFrameRequestFormat format, Signal signal) {
        int sampleRate = format != null && format.sampleRate > 0 ? format.sampleRate : 48000;
        int channels = format != null && format.channels > 0 ? format.channels : 1;
        short[] pcm = signal.at(sampleRate);
        ByteBuffer data = ByteBuffer.allocateDirect(pcm.length * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short sample : pcm) {
            for (int c = 0; c < channels; c++) {
                data.putShort(sample);
            }
        }
        data.rewind();
        LiteSDKAudioFrame frame = new LiteSDKAudioFrame();
        frame.data = data;
        frame.bytesPerSample = 2;
        frame.channels = channels;
        frame.sampleRate = sampleRate;
        frame.samplesPerChannel = pcm.length;
        return frame;
    }

    public int setRecordingAudioFrameParameters(LiteSDKAudioFrameRequestFormat format) {
        mRecordingFormat = format;
        return 0;
    }

    public int setPlaybackAudioFrameParameters(LiteSDKAudioFrameRequestFormat format) {
        mPlaybackFormat = format;
        return 0;
    }

    public int setMixedAudioFrameParameters(LiteSDKAudioFrameRequestFormat format) {
        mMixedFormat = format;
        return 0;
    }

    public int setPreDecodeObserver(LiteSDKPreDecodeObserver observer) {
        mPreDecodeObserver = observer;
        return 0;
    }

    public int setVideoEncoderQosObserver(Object observer) {
        mQosObserver = observer;
        return 0;
    }

    /** Offset of this device's clock to NTP time; this engine has no time server, so none. */
    public long getNtpTimeOffset() {
        return 0;
    }

    public void setStreamAlignmentProperty(boolean enable) {
        mStreamAlignment = enable;
    }

    // ---------------------------------------------------------------- mixing and effects

    public int startAudioMixing(LiteSDKCreateAudioMixingOption option) {
        if (option == null || option.path == null || option.path.isEmpty()) {
            return ERR_INVALID_PARAM;
        }
        if (mMixing != null) {
            mMixing.stop();
        }
        LitePlayback playback = new LitePlayback(mWorker, option.path, option.loopCount, option.startTimestamp,
                option.progressInterval, option.enableSend, option.sendVolume, option.enablePlayback,
                option.playbackVolume, new LitePlayback.Listener() {
            @Override
            public void onProgress(long positionMs) {
                mSink.onAudioMixingTimestampUpdate(positionMs);
            }

            @Override
            public void onFinished() {
                mSink.onAudioMixingStateChanged(MIXING_STATE_FINISHED, 0);
            }

            @Override
            public void onError(boolean open) {
                mSink.onAudioMixingStateChanged(MIXING_STATE_ERROR, open ? MIXING_ERROR_OPEN : MIXING_ERROR_DECODE);
            }
        });
        mMixing = playback;
        playback.start();
        return 0;
    }

    public int stopAudioMixing() {
        if (mMixing == null) {
            return ERR_INVALID_STATE;
        }
        mMixing.stop();
        mMixing = null;
        return 0;
    }

    public int pauseAudioMixing() {
        return mMixing == null ? ERR_INVALID_STATE : mMixing.pause();
    }

    public int resumeAudioMixing() {
        return mMixing == null ? ERR_INVALID_STATE : mMixing.resume();
    }

    public int setAudioMixingSendVolume(int volume) {
        return mMixing == null ? ERR_INVALID_STATE : setVolume(volume, v -> mMixing.sendVolume = v);
    }

    public int getAudioMixingSendVolume() {
        return mMixing == null ? 0 : mMixing.sendVolume;
    }

    public int setAudioMixingPlaybackVolume(int volume) {
        return mMixing == null ? ERR_INVALID_STATE : setVolume(volume, v -> mMixing.playbackVolume = v);
    }

    public int getAudioMixingPlaybackVolume() {
        return mMixing == null ? 0 : mMixing.playbackVolume;
    }

    public int setAudioMixingPitch(int pitch) {
        if (pitch < -12 || pitch > 12) {
            return ERR_INVALID_PARAM;
        }
        mMixingPitch = pitch;
        return 0;
    }

    public int getAudioMixingPitch() {
        return mMixingPitch;
    }

    public long getAudioMixingDuration() {
        return mMixing == null ? 0 : mMixing.durationMs();
    }

    public long getAudioMixingCurrentPosition() {
        return mMixing == null ? 0 : mMixing.positionMs();
    }

    public int setAudioMixingPosition(long positionMs) {
        return mMixing == null ? ERR_INVALID_STATE : mMixing.seek(positionMs);
    }

    public int playEffect(int effectId, LiteSDKCreateAudioEffectOption option) {
        if (option == null || option.path == null || option.path.isEmpty()) {
            return ERR_INVALID_PARAM;
        }
        LitePlayback old = mEffects.remove(effectId);
        if (old != null) {
            old.stop();
        }
        LitePlayback playback = new LitePlayback(mWorker, option.path, option.loopCount, option.startTimestamp,
                option.progressInterval, option.enableSend, option.sendVolume, option.enablePlayback,
                option.playbackVolume, new LitePlayback.Listener() {
            @Override
            public void onProgress(long positionMs) {
                mSink.onAudioEffectTimestampUpdate(effectId, positionMs);
            }

            @Override
            public void onFinished() {
                mEffects.remove(effectId);
                mSink.onAudioEffectFinished(effectId);
            }

            @Override
            public void onError(boolean open) {
                mEffects.remove(effectId);
                mSink.onAudioEffectFinished(effectId);
            }
        });
        mEffects.put(effectId, playback);
        playback.start();
        return 0;
    }

    public int stopEffect(int effectId) {
        LitePlayback effect = mEffects.remove(effectId);
        if (effect == null) {
            return ERR_INVALID_STATE;
        }
        effect.stop();
        return 0;
    }

    public int stopAllEffects() {
        for (LitePlayback effect : mEffects.values()) {
            effect.stop();
        }
        mEffects.clear();
        return 0;
    }

    public int pauseEffect(int effectId) {
        LitePlayback effect = mEffects.get(effectId);
        return effect == null ? ERR_INVALID_STATE : effect.pause();
    }

    public int pauseAllEffects() {
        for (LitePlayback effect : mEffects.values()) {
            effect.pause();
        }
        return 0;
    }

    public int resumeEffect(int effectId) {
        LitePlayback effect = mEffects.get(effectId);
        return effect == null ? ERR_INVALID_STATE : effect.resume();
    }

    public int resumeAllEffects() {
        for (LitePlayback effect : mEffects.values()) {
            effect.resume();
        }
        return 0;
    }

    public int setEffectSendVolume(int effectId, int volume) {
        LitePlayback effect = mEffects.get(effectId);
        return effect == null ? ERR_INVALID_STATE : setVolume(volume, v -> effect.sendVolume = v);
    }

    public int getEffectSendVolume(int effectId) {
        LitePlayback effect = mEffects.get(effectId);
        return effect == null ? 0 : effect.sendVolume;
    }

    public int setEffectPlaybackVolume(int effectId, int volume) {
        LitePlayback effect = mEffects.get(effectId);
        return effect == null ? ERR_INVALID_STATE : setVolume(volume, v -> effect.playbackVolume = v);
    }

    public int getEffectPlaybackVolume(int effectId) {
        LitePlayback effect = mEffects.get(effectId);
        return effect == null ? 0 : effect.playbackVolume;
    }

    public int setEffectPitch(int effectId, int pitch) {
        if (pitch < -12 || pitch > 12) {
            return ERR_INVALID_PARAM;
        }
        if (!mEffects.containsKey(effectId)) {
            return ERR_INVALID_STATE;
        }
        mEffectPitch.put(effectId, pitch);
        return 0;
    }

    public int getEffectPitch(int effectId) {
        Integer pitch = mEffectPitch.get(effectId);
        return pitch == null ? 0 : pitch;
    }

    public int setEffectPosition(int effectId, long positionMs) {
        LitePlayback effect = mEffects.get(effectId);
        return effect == null ? ERR_INVALID_STATE : effect.seek(positionMs);
    }

    public long getEffectDuration(int effectId) {
        LitePlayback effect = mEffects.get(effectId);
        return effect == null ? 0 : effect.durationMs();
    }

    public long getEffectCurrentPosition(int effectId) {
        LitePlayback effect = mEffects.get(effectId);
        return effect == null ? 0 : effect.positionMs();
    }

    /** The 16-bit mono signal sent now: pushed external audio plus the mixing file sent along. */
    private short[] sentSignal(int sampleRate, int samples) {
        short[] pcm = mSentAudio.read(sampleRate, samples);
        LitePlayback mixing = mMixing;
        if (mixing != null && mixing.sends()) {
            short[] music = mixing.render(sampleRate, samples, mixing.sendVolume);
            for (int i = 0; i < samples; i++) {
                pcm[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, pcm[i] + music[i]));
            }
        }
        boolean silent = !mAudioEnabled[0] || mRecordMute
                || (mAudioMuted[0] && !LiteEngineCenter.getBooleanParameter("sdk.enable.report.volume.with.mute", false));
        for (int i = 0; i < samples; i++) {
            pcm[i] = silent ? 0 : (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, pcm[i] * mRecordingVolume / 100));
        }
        return pcm;
    }

    // ---------------------------------------------------------------- recording and dump

    public int startAudioRecording(String path, int sampleRate, int quality) {
        return startAudioRecordingWithConfig(path, sampleRate, quality, 0, 0);
    }

    /** Writes a 16-bit mono WAV at the given path from the signal this engine sends. */
    public int startAudioRecordingWithConfig(String path, int sampleRate, int quality, int position, int cycleTime) {
        if (path == null || path.isEmpty()) {
            return ERR_INVALID_PARAM;
        }
        if (!joined()) {
            return ERR_INVALID_STATE;
        }
        if (mRecorder != null) {
            mRecorder.stop();
        }
        int rate = sampleRate == 16000 || sampleRate == 32000 || sampleRate == 44100 || sampleRate == 48000 ? sampleRate : 32000;
        LiteRecorder recorder = new LiteRecorder(mWorker, path, rate, position == 2 ? null : this::sentSignal,
                new LiteRecorder.Listener() {
                    @Override
                    public void onStarted(String file) {
                        mSink.onAudioRecording(RECORDING_STARTED, file);
                    }

                    @Override
                    public void onFinished(String file) {
                        mSink.onAudioRecording(RECORDING_FINISHED, file);
                    }

                    @Override
                    public void onError(String file) {
                        mSink.onAudioRecording(RECORDING_ERROR, file);
                    }
                });
        mRecorder = recorder;
        recorder.start();
        return 0;
    }

    public int stopAudioRecording() {
        if (mRecorder == null) {
            return ERR_INVALID_STATE;
        }
        mRecorder.stop();
        mRecorder = null;
        return 0;
    }

    public int startAudioDump() {
        return startAudioDumpWithType(0);
    }

    /** Dumps the sent audio as a WAV into the log directory (given at initialize, else the app's). */
    public int startAudioDumpWithType(int type) {
        if (mDump != null) {
            return 0;
        }
        File dir = dumpDirectory();
        if (dir == null) {
            return ERR_INVALID_STATE;
        }
        File file = new File(dir, "audio_dump_" + type + "_" + System.currentTimeMillis() + ".wav");
        mDump = new LiteRecorder(mWorker, file.getAbsolutePath(), 48000, this::sentSignal, null);
        mDump.start();
        return 0;
    }

    public int stopAudioDump() {
        if (mDump == null) {
            return ERR_INVALID_STATE;
        }
        mDump.stop();
        mDump = null;
        return 0;
    }

    private static File dumpDirectory() {
        com.netease.yunxin.lite.model.LiteSDKConfig config = LiteEngineCenter.getConfig();
        String dir = config == null ? null : config.logDirPath;
        File file;
        if (dir != null && !dir.isEmpty()) {
            file = new File(dir);
        } else if (ContextUtils.getContext() != null) {
            File base = ContextUtils.getContext().getExternalFilesDir(null);
            file = new File(base != null ? base : ContextUtils.getContext().getFilesDir(), "log");
        } else {
            return null;
        }
        return file.isDirectory() || file.mkdirs() ? file : null;
    }

    // ---------------------------------------------------------------- live streams and relay

    public int addLiveStreamTask(LiteSDKLiveStreamTaskInfo info, LiteSDKLiveStreamTaskCallback callback) {
        if (info == null || isEmpty(info.taskId) || isEmpty(info.url)) {
            return ERR_INVALID_PARAM;
        }
        if (!joined()) {
            return ERR_INVALID_STATE;
        }
        final int result = mLiveTasks.containsKey(info.taskId) ? ERR_ALREADY_JOINED : 0;
        if (result == 0) {
            mLiveTasks.put(info.taskId, info);
        }
        post(() -> {
            if (callback != null) {
                callback.onLiveStreamTaskCallback(info.taskId, info.url, result);
            }
            if (result == 0) {
                mSink.onLiveStreamState(info.taskId, info.url, LIVE_STATE_PUSHING);
            }
        });
        return 0;
    }

    public int updateLiveStreamTask(LiteSDKLiveStreamTaskInfo info, LiteSDKLiveStreamTaskCallback callback) {
        if (info == null || isEmpty(info.taskId) || isEmpty(info.url)) {
            return ERR_INVALID_PARAM;
        }
        final int result = mLiveTasks.containsKey(info.taskId) ? 0 : ERR_INVALID_STATE;
        if (result == 0) {
            mLiveTasks.put(info.taskId, info);
        }
        post(() -> {
            if (callback != null) {
                callback.onLiveStreamTaskCallback(info.taskId, info.url, result);
            }
        });
        return 0;
    }

    public int removeLiveStreamTask(String taskId, LiteSDKLiveStreamTaskCallback callback) {
        if (isEmpty(taskId)) {
            return ERR_INVALID_PARAM;
        }
        final LiteSDKLiveStreamTaskInfo info = mLiveTasks.remove(taskId);
        final String url = info == null ? "" : info.url;
        post(() -> {
            if (callback != null) {
                callback.onLiveStreamTaskCallback(taskId, url, info == null ? ERR_INVALID_STATE : 0);
            }
            if (info != null) {
                mSink.onLiveStreamState(taskId, url, LIVE_STATE_STOPPED);
            }
        });
        return 0;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public int startMediaRelayInfos(LiteSDKMediaRelayItem[] items) {
        if (items == null || items.length == 0) {
            return ERR_INVALID_PARAM;
        }
        if (!joined() || mRelayItems != null) {
            return ERR_INVALID_STATE;
        }
        mRelayItems = items;
        post(() -> {
            for (LiteSDKMediaRelayItem item : items) {
                mSink.OnMediaRelayStateDidChange(RELAY_STATE_CONNECTING, item.channelName, item.userId);
                mSink.OnMediaRelayDidReceiveEvent(RELAY_EVENT_CONNECTED, 0, item.channelName, item.userId);
                mSink.OnMediaRelayStateDidChange(RELAY_STATE_RUNNING, item.channelName, item.userId);
            }
        });
        return 0;
    }

    public int updateMediaRelayInfos(LiteSDKMediaRelayItem[] items) {
        if (items == null || items.length == 0) {
            return ERR_INVALID_PARAM;
        }
        if (mRelayItems == null) {
            return ERR_INVALID_STATE;
        }
        final LiteSDKMediaRelayItem[] old = mRelayItems;
        mRelayItems = items;
        post(() -> {
            for (LiteSDKMediaRelayItem item : old) {
                if (!containsChannel(items, item.channelName)) {
                    mSink.OnMediaRelayDidReceiveEvent(RELAY_EVENT_DISCONNECT, 0, item.channelName, item.userId);
                }
            }
            for (LiteSDKMediaRelayItem item : items) {
                if (!containsChannel(old, item.channelName)) {
                    mSink.OnMediaRelayDidReceiveEvent(RELAY_EVENT_CONNECTED, 0, item.channelName, item.userId);
                }
            }
        });
        return 0;
    }

    private static boolean containsChannel(LiteSDKMediaRelayItem[] items, String name) {
        for (LiteSDKMediaRelayItem item : items) {
            if (item.channelName != null && item.channelName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public int stopMediaRelayInfos() {
        if (mRelayItems == null) {
            return ERR_INVALID_STATE;
        }
        final LiteSDKMediaRelayItem[] old = mRelayItems;
        mRelayItems = null;
        post(() -> {
            for (LiteSDKMediaRelayItem item : old) {
                mSink.OnMediaRelayDidReceiveEvent(RELAY_EVENT_DISCONNECT, 0, item.channelName, item.userId);
                mSink.OnMediaRelayStateDidChange(RELAY_STATE_IDLE, item.channelName, item.userId);
            }
        });
        return 0;
    }

    private void stopLiveTasksAndRelay() {
        for (final LiteSDKLiveStreamTaskInfo info : mLiveTasks.values()) {
            post(() -> mSink.onLiveStreamState(info.taskId, info.url, LIVE_STATE_STOPPED));
        }
        mLiveTasks.clear();
        if (mRelayItems != null) {
            stopMediaRelayInfos();
        }
    }

    // ---------------------------------------------------------------- spatial audio

    public int EnableSpatializer(boolean enable) {
        mSpatializer = enable;
        return 0;
    }

    public int EnableSpatializerRoomEffects(boolean enable) {
        mSpatializerRoomEffects = enable;
        return 0;
    }

    public int SetSpatializerRenderMode(int mode) {
        mSpatializerRenderMode = mode;
        return 0;
    }

    public int SetSpatializerRoomProperty(LiteSDKSpatializerRoomProperty property) {
        mSpatializerRoom = property;
        return 0;
    }

    public int UpdateSpatializerAudioRecvRange(int audibleDistance, int conversationalDistance, int rollOff) {
        if (audibleDistance <= 0 || conversationalDistance < 0 || conversationalDistance > audibleDistance) {
            return ERR_INVALID_PARAM;
        }
        mAudibleDistance = audibleDistance;
        mConversationalDistance = conversationalDistance;
        mRollOff = rollOff;
        return 0;
    }

    public int UpdateSpatializerSelfPosition(float[] speakerPosition, float[] speakerQuaternion,
                                             float[] headPosition, float[] headQuaternion) {
        mSpatializerPosition = new float[][]{speakerPosition, speakerQuaternion, headPosition, headQuaternion};
        return 0;
    }

    // ---------------------------------------------------------------- statistics and volume

    public void setMediaStatsObserver(LiteSDKMediaStatsObserver observer) {
        synchronized (mLock) {
            mStatsObserver = observer;
            cancel(mStatsTask);
            mStatsTask = null;
            if (observer != null && mState == STATE_CONNECTED) {
                startStatsTask();
            }
        }
    }

    private void startTimers() {
        if (mStatsObserver != null && mStatsTask == null) {
            startStatsTask();
        }
        if (mVolumeIndication && mVolumeTask == null) {
            startVolumeTask();
        }
        if (mAudioFrameObserver != null && mAudioFrameTask == null) {
            startAudioFrameTask();
        }
    }

    private void startStatsTask() {
        mLastStatsTxAudio = mTxAudioBytes;
        mLastStatsTxVideo = mTxVideoBytes;
        mStatsTask = mWorker.scheduleAtFixedRate(this::reportStats, STATS_INTERVAL_MS, STATS_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    private void startVolumeTask() {
        mVolumeTask = mWorker.scheduleAtFixedRate(this::reportVolume, mVolumeInterval, mVolumeInterval, TimeUnit.MILLISECONDS);
    }

    /** Reports what this engine sent and the process figures, once per interval. */
    private void reportStats() {
        LiteSDKMediaStatsObserver observer = mStatsObserver;
        if (observer == null || !joined()) {
            return;
        }
        long seconds = STATS_INTERVAL_MS / 1000;
        int audioKbps = (int) ((mTxAudioBytes - mLastStatsTxAudio) * 8 / 1000 / seconds);
        int videoKbps = (int) ((mTxVideoBytes - mLastStatsTxVideo) * 8 / 1000 / seconds);
        mLastStatsTxAudio = mTxAudioBytes;
        mLastStatsTxVideo = mTxVideoBytes;
        Runtime runtime = Runtime.getRuntime();
        long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;

        LiteSDKMediaStatsCommon common = new LiteSDKMediaStatsCommon();
        common.totalDuration = (int) ((System.currentTimeMillis() - mJoinTime) / 1000);
        common.txAudioBytes = mTxAudioBytes;
        common.txVideoBytes = mTxVideoBytes;
        common.txBytes = mTxAudioBytes + mTxVideoBytes + mTxDataBytes;
        common.txAudioKbitrate = audioKbps;
        common.txVideoKbitrate = videoKbps;
        common.memoryAppKbytes = (int) usedKb;
        common.memoryAppUsage = (int) (usedKb * 100 / Math.max(1, runtime.maxMemory() / 1024));
        common.cpuAppUsage = cpuUsage();
        observer.onCommonStats(common);

        LiteSDKMediaStatsAudioSend audioSend = new LiteSDKMediaStatsAudioSend();
        List<LiteSDKMediaStatsAudioLayerSend> audioLayers = new ArrayList<>();
        for (int index = 0; index < 2; index++) {
            if (!mAudioEnabled[index]) {
                continue;
            }
            LiteSDKMediaStatsAudioLayerSend layer = new LiteSDKMediaStatsAudioLayerSend();
            layer.layerType = index;
            int[] source = mExternalAudioSource.get(index);
            layer.numChannels = source == null ? 1 : source[1];
            layer.sentSampleRate = source == null ? 48000 : source[0];
            layer.capVolume = index == 0 ? levelOf(sentSignal(16000, 1600)) : 0;
            layer.volume = mRecordingVolume;
            layer.sentBitrate = index == 0 ? audioKbps : 0;
            audioLayers.add(layer);
        }
        audioSend.audioLayerSendList = audioLayers.toArray(new LiteSDKMediaStatsAudioLayerSend[0]);
        observer.onAudioSendStats(audioSend);

        List<LiteSDKMediaStatsVideoLayerSend> videoLayers = new ArrayList<>();
        for (int type = 2; type <= 3; type++) {
            if (!Boolean.TRUE.equals(mVideoEnabled.get(type))) {
                continue;
            }
            int[] size = videoSize(type);
            LiteSDKMediaStatsVideoLayerSend layer = new LiteSDKMediaStatsVideoLayerSend();
            layer.layerType = type == 2 ? 1 : 2;
            layer.width = size[0];
            layer.height = size[1];
            LiteSDKCameraCaptureConfiguration capture = mCaptureConfig.get(type);
            layer.captureWidth = capture == null ? size[0] : capture.captureWidth;
            layer.captureHeight = capture == null ? size[1] : capture.captureHeight;
            layer.sentBitrate = videoKbps;
            LiteSDKVideoEncodeConfig config = mEncodeConfig.get(type);
            layer.targetBitrate = config == null ? 0 : config.bitrate;
            layer.codecName = "stand-in";
            videoLayers.add(layer);
        }
        LiteSDKMediaStatsVideoSend videoSend = new LiteSDKMediaStatsVideoSend();
        videoSend.videoLayersSendStats = videoLayers.toArray(new LiteSDKMediaStatsVideoLayerSend[0]);
        observer.onVideoSendStats(videoSend);

        List<Long> peers;
        synchronized (mPeers) {
            peers = new ArrayList<>(mPeers);
        }
        LiteSDKMediaStatsNetworkQuality[] quality = new LiteSDKMediaStatsNetworkQuality[peers.size() + 1];
        quality[0] = networkQuality(mUserId);
        for (int i = 0; i < peers.size(); i++) {
            quality[i + 1] = networkQuality(peers.get(i));
        }
        observer.onAudioRecvStats(new LiteSDKMediaStatsAudioRecv[0]);
        observer.onVideoRecvStats(new LiteSDKMediaStatsVideoRecv[0]);
        observer.onNetworkQuality(quality);
    }

    private long mLastCpuMs = -1;
    private long mLastCpuWallMs;

    /** Share of one core this process used since the last report, in percent. */
    private int cpuUsage() {
        long cpu = android.os.Process.getElapsedCpuTime();
        long wall = android.os.SystemClock.elapsedRealtime();
        int usage = 0;
        if (mLastCpuMs >= 0 && wall > mLastCpuWallMs) {
            usage = (int) Math.min(100, (cpu - mLastCpuMs) * 100 / (wall - mLastCpuWallMs));
        }
        mLastCpuMs = cpu;
        mLastCpuWallMs = wall;
        return Math.max(0, usage);
    }

    /** In-process delivery loses nothing: quality 1 (excellent) both ways. */
    private static LiteSDKMediaStatsNetworkQuality networkQuality(long uid) {
        LiteSDKMediaStatsNetworkQuality quality = new LiteSDKMediaStatsNetworkQuality();
        quality.userId = uid;
        quality.txNetworkQuality = 1;
        quality.rxNetworkQuality = 1;
        return quality;
    }

    /** Level 0..100 of a 16-bit signal, from its RMS. */
    private static int levelOf(short[] pcm) {
        if (pcm.length == 0) {
            return 0;
        }
        double sum = 0;
        for (short sample : pcm) {
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / pcm.length);
        return (int) Math.min(100, Math.round(rms * 100 / Short.MAX_VALUE));
    }

    private void reportVolume() {
        if (!joined()) {
            return;
        }
        int samples = 16000 * mVolumeInterval / 1000;
        int level = levelOf(sentSignal(16000, samples));
        mSink.onLocalAudioVolumeIndication(level, mVolumeVad && level > 5);
        List<LiteEngine> peers = new ArrayList<>();
        synchronized (ROOMS) {
            Set<LiteEngine> room = mChannelName == null ? null : ROOMS.get(mChannelName);
            if (room != null) {
                peers.addAll(room);
            }
        }
        peers.remove(this);
        List<LiteSDKAudioVolumeInfo> speakers = new ArrayList<>();
        long total = 0;
        for (LiteEngine peer : peers) {
            LiteSDKAudioVolumeInfo info = new LiteSDKAudioVolumeInfo();
            info.uid = peer.mUserId;
            info.volume = mPlayoutMute ? 0 : levelOf(peer.sentSignal(16000, samples)) * mPlaybackVolume / 100;
            total += info.volume;
            speakers.add(info);
        }
        mSink.onRemoteAudioVolumeIndication(speakers.toArray(new LiteSDKAudioVolumeInfo[0]), total);
    }

    // ---------------------------------------------------------------- parameters and events

    /** Keeps private settings (a JSON object) that getParameters reads back. */
    public int executePrivateApi(String json) {
        if (json == null || json.isEmpty()) {
            return ERR_INVALID_PARAM;
        }
        try {
            JSONObject object = new JSONObject(json);
            synchronized (mPrivateParameters) {
                for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String key = it.next();
                    mPrivateParameters.put(key, object.get(key));
                }
            }
            return 0;
        } catch (JSONException e) {
            return ERR_INVALID_PARAM;
        }
    }

    public String getParameters(String key, String defValue) {
        synchronized (mPrivateParameters) {
            Object value = mPrivateParameters.opt(key);
            if (value == null) {
                value = LiteEngineCenter.getParameter(key);
            }
            return value == null ? defValue : String.valueOf(value);
        }
    }

    /** Events go to the engine's log; there is no report server here. */
    public int reportApiEvent(String api, int code, String params) {
        Logging.i(TAG, "api event " + api + " code " + code + (params == null ? "" : " " + params));
        return 0;
    }

    public int reportCustomEvent(String eventName, String metrics, String params) {
        Logging.i(TAG, "custom event " + eventName + " " + metrics + " " + params);
        return 0;
    }

    public int reportNotifyConsEvent(String event, long costNs) {
        return 0;
    }

    public int uploadSdkInfo() {
        Logging.i(TAG, "uploadSdkInfo: no report server here");
        return 0;
    }
}
