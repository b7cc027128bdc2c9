/*
 * Implements the engine's public API as a process-wide singleton that owns one main channel and
 * forwards almost every call to that channel or to its engine object. init fills a config for
 * LiteEngineCenter, picks or creates an EGL context, builds the main channel, and then replays
 * state cached before init: the settings JSON, the pass-through engine parameters, the audio and
 * channel profiles and the private settings. release works in the other direction, releasing the
 * channels, the EGL objects and the GL thread, clearing the caches and uninitializing the engine
 * center. Nearly every method starts with checkUninitialized, which treats a null main channel as
 * "not initialized", so the caller returns 30005, false or 0 instead of forwarding.
 * setVideoCallback adds a capture filter that runs the app's callback on a dedicated GL thread,
 * and releaseEglHandler tears that thread down.
 */
package com.netease.lava.nertc.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.projection.MediaProjection;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import compat.egl.util.factory.EglBaseFactory;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.foreground.ForegroundKit;
import com.netease.lava.nertc.impl.audio.NERtcAudioFrameObserverWrapper;
import com.netease.lava.nertc.impl.channel.RtcChannelImpl;
import com.netease.lava.nertc.impl.lite.LiteHelper;
import com.netease.lava.nertc.impl.wrapper.NERtcPreDecodeObserverWrapper;
import com.netease.lava.nertc.impl.wrapper.NERtcVideoEncoderQosObserverWrapper;
import com.netease.lava.nertc.sdk.LastmileProbeConfig;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcDataExternalFrame;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcExternalVideoRenderer;
import com.netease.lava.nertc.sdk.NERtcJoinChannelOptions;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.NERtcVersion;
import com.netease.lava.nertc.sdk.NERtcVideoCorrectionConfiguration;
import com.netease.lava.nertc.sdk.audio.NERtcAudioEncodedFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioRecordingConfiguration;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.audio.NERtcDistanceRolloffModel;
import com.netease.lava.nertc.sdk.audio.NERtcReverbParam;
import com.netease.lava.nertc.sdk.audio.NERtcSpatializerPositionInfo;
import com.netease.lava.nertc.sdk.audio.NERtcSpatializerRenderMode;
import com.netease.lava.nertc.sdk.audio.NERtcSpatializerRoomProperty;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.encryption.NERtcEncryptionConfig;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.predecoder.NERtcPreDecodeObserver;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcBeautyEffectType;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoEncodedFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoEncoderQosObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkConfig;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.EglBase10Impl;
import com.netease.lava.webrtc.EglBase14Impl;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.device.AndroidDeviceInfo;
import com.netease.yunxin.lite.LiteEngine;
import com.netease.yunxin.lite.LiteEngineCenter;
import com.netease.yunxin.lite.model.LiteSDKBeautyExtraTemplateType;
import com.netease.yunxin.lite.model.LiteSDKConfig;
import com.netease.yunxin.lite.model.LiteSDKReverbParam;
import com.netease.yunxin.lite.util.BeautyFileUtil;
import com.netease.yunxin.lite.util.CommonUtils;
import com.netease.yunxin.lite.util.Compatibility;
import com.netease.yunxin.lite.util.ContextUtils;
import com.netease.yunxin.lite.util.LooperUtils;
import com.netease.yunxin.lite.util.NativeLibLoader;
import com.netease.yunxin.lite.util.SystemPermissionUtils;
import com.netease.yunxin.lite.util.ThreadUtils;
import com.netease.yunxin.lite.video.IVideoFrameFilter;
import com.netease.yunxin.lite.video.LiteNativeCapturerObserver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Engine front end that extends NERtcEx. Its state is one main channel plus the settings cached
 * for it, guarded by mEngineLock where creation, teardown and frame transfer meet.
 */
public class NERtcCore extends NERtcEx {

    /**
     * Log tag for every message from this class. setRemoteHighPriorityAudioStream passes the same
     * literal directly instead of this constant.
     */
    private static final String TAG = "NERtcImpl";
    /**
     * The main channel, which also stands for the whole initialized state: null before init and
     * after release, and checkUninitialized tests exactly this. It is volatile so that the many
     * readers that do not take mEngineLock see the value written by init and release under the
     * lock.
     */
    private volatile RtcChannelImpl mMainChannel;
    /**
     * Serializes creation and clearing of mMainChannel in init and release, and also wraps the
     * frame push, frame pull and getCurrentCamera paths. A frame call holding it cannot overlap
     * the moment release detaches the channel.
     */
    private final Object mEngineLock = new Object();
    /**
     * EGL base used only on the GL thread by the video-callback filter. It is created on the first
     * filtered frame with a dummy pbuffer surface, shares sdkConfig.eglContext, and is released on
     * that same thread by releaseEglHandler.
     */
    private EglBase mEglBaseVideoCallback;
    /**
     * Channel list shared with every RtcChannelImpl this class constructs, the main channel
     * included. release iterates over a copy of it, so changes to the list during a channel's
     * release cannot break that loop.
     */
    private final List<RtcChannelImpl> mChannelList = new ArrayList<>();
    /**
     * Handler for the "NERtcGLThread" looper. It stays null until the video-callback filter sees
     * its first frame, and postOnGLThread drops work while it is null.
     */
    private Handler mEglHandler;
    /**
     * EGL base created by init only when the option carries no EGL context. Because this class
     * created it, release releases it; a context supplied by the app is never stored here.
     */
    private EglBase mEglBase;
    /**
     * Config handed to LiteEngineCenter.initialize. Its eglContext is also reused later as the
     * shared context for the video-callback filter.
     */
    private LiteSDKConfig sdkConfig;
    /**
     * Direct buffer passed to VideoFrameUtils.getNeRTCVideoFrame. It is reallocated together with
     * the frame's byte array, so its capacity always matches that array's length.
     */
    private ByteBuffer mCallbackDirectBuffer;
    private NERtcCallback mCallback;
    /**
     * Public settings accumulated across setParameters calls and sent whole to
     * LiteEngineCenter.setParameters. They survive until release and are replayed by init.
     */
    private JSONObject mSettingJson;
    /**
     * Settings whose keys went through LiteHelper.getLitePrivateParamKey. They are delivered with
     * executePrivateApi on the main engine instead of through setParameters.
     */
    private JSONObject mPrivateSettingJson;
    /**
     * JSON of the last batch of keys prefixed "engine." or "lava.", as built by
     * parseConfigEngineParameters. init replays it through setPassThroughParameters.
     */
    private String mConfigEngineParam;
    /**
     * A value of -1 means "not set". init applies the audio profile only when both values differ
     * from -1, and release resets both to -1.
     */
    private int audioProfile = -1, audioScenario = -1;
    /**
     * Channel profile cached by setChannelProfile before init; -1 means none is pending.
     */
    private int channelProfile = -1;

    /**
     * Lazy holder: the nested class is initialized, and the constructor with its native-library
     * loading runs, only on the first access to instance, which getInstance provides.
     */
    public static class SingletonHolder {
        public static NERtcCore instance = new NERtcCore();

        private SingletonHolder() {}
    }

    public static NERtcCore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each construction loads the eleven native libraries in the order listed, and only then
     * enables logging to debug output at info severity. No engine object exists yet at this point;
     * that waits for init.
     */
    public NERtcCore() {
        NativeLibLoader.loadLibrary("nertc_sdk");
        NativeLibLoader.loadLibrary("NERtcFaceDetect");
        NativeLibLoader.loadLibrary("NERtcBeauty");
        NativeLibLoader.loadLibrary("NERtcPersonSegment");
        NativeLibLoader.loadLibrary("NERtcFaceEnhance");
        NativeLibLoader.loadLibrary("NERtcVideoDenoise");
        NativeLibLoader.loadLibrary("NERtcSuperResolution");
        NativeLibLoader.loadLibrary("NERtcnn");
        NativeLibLoader.loadLibrary("NERtcAiHowling");
        NativeLibLoader.loadLibrary("NERtcAiDenoise");
        NativeLibLoader.loadLibrary("NERtcAudio3D");

        Logging.enableLogToDebugOutput(Logging.Severity.LS_INFO);
    }

    /**
     * Brings the engine up, or only replaces the callback when a main channel already exists. The
     * second check of mMainChannel under the lock covers a second init that passed the first check
     * while another thread was still initializing, in which case that call also only swaps the
     * callback. The overall order is: config, engine center, replay of the cached settings, then
     * main channel and its replays.
     */
    @Override
    public void init(Context context, String appKey, NERtcCallback callback, NERtcOption option) {
        // The rest of the layer reads the context through ContextUtils.getContext().
        if (context != null)
            ContextUtils.setContext(context);
        // A null option falls back to log level 2 and leaves the log directory unset; the same
        // null check guards each option field below.
        final int level = option != null ? option.logLevel : 2;
        // Uptime start mark. The elapsed time since this point is reported to the engine through
        // setInitializeDone once init has finished.
        long start = SystemClock.uptimeMillis();
        LiteHelper.enableLogToDebugOutput(level);
        // An existing main channel keeps its engine center, config and EGL base. Only the callback
        // is swapped.
        synchronized (mEngineLock) {
            if (mMainChannel != null) {
                this.mCallback = callback;
                mMainChannel.setMainChannelNERtcCallback(this.mCallback);
                return;
            }
        }
        sdkConfig = new LiteSDKConfig();
        sdkConfig.appKey = appKey;
        sdkConfig.logLevel = level;
        sdkConfig.logDirPath = option != null ? option.logDir : null;
        // Server addresses go through LiteHelper even when null, so the converter decides the
        // value for the case where no option is given.
        sdkConfig.serverAddresses = LiteHelper.getLiteServerAddress(option != null ? option.serverAddresses : null);
        Object eglContext = option != null ? option.eglContext : null;
        // The app's EGL context is normalized to an EglBase context. Without one, a plain EglBase
        // is created and kept in mEglBase. An EGL14 context is wrapped in EglBase14Impl.Context, a
        // javax EGL10 context in EglBase10Impl.Context, and an EglBase contributes its own
        // context. Any other object keeps the raw value assigned first.
        if (eglContext == null) {
            mEglBase = EglBaseFactory.createEglBase(EglBase.ConfigType.kConfigType_PLAIN);
            sdkConfig.eglContext = mEglBase.getEglBaseContext();
        } else {
            sdkConfig.eglContext = eglContext;
            if (eglContext instanceof EGLContext) {
                sdkConfig.eglContext = new EglBase14Impl.Context((EGLContext) eglContext);
            } else if (eglContext instanceof javax.microedition.khronos.egl.EGLContext) {
                sdkConfig.eglContext = new EglBase10Impl.Context((javax.microedition.khronos.egl.EGLContext) eglContext);
            } else if (eglContext instanceof EglBase) {
                sdkConfig.eglContext = ((EglBase) eglContext).getEglBaseContext();
            }
        }
        // The engine center must be initialized before the cached settings below are pushed to it
        // and before the main channel is built.
        LiteEngineCenter.initialize(sdkConfig);

        // Replays settings given to setParameters before init, so the new engine starts with them.
        if (mSettingJson != null) {
            LiteEngineCenter.setParameters(mSettingJson.toString());
        }
        // Replays the last batch of engine./lava. pass-through keys. parseConfigEngineParameters
        // stored it when setParameters was called before any main channel existed.
        if (!TextUtils.isEmpty(mConfigEngineParam)) {
            LiteEngineCenter.setPassThroughParameters(mConfigEngineParam);
        }

        synchronized (mEngineLock) {
            if (mMainChannel != null) {
                this.mCallback = callback;
                mMainChannel.setMainChannelNERtcCallback(this.mCallback);
                return;
            }
            this.mCallback = callback;
            // The main channel is named "Main", is created with the main flag set to true, and
            // receives the shared channel list. Assigning it here is what makes checkUninitialized
            // return false from now on.
            mMainChannel = new RtcChannelImpl("Main", this.mCallback, true, mChannelList);
            // Profiles stored by setAudioProfile and setChannelProfile before init are applied to
            // the new channel here.
            if (audioProfile != -1 && audioScenario != -1)
                mMainChannel.getLiteEngine().setAudioProfile(audioProfile, audioScenario);
            if (channelProfile != -1)
                mMainChannel.setChannelProfile(channelProfile);

            // When ForegroundKit.mCacheReport is set and a context was given, a startForeground
            // API event is reported. Its payload is HashMap.toString of the package name, for
            // example {pkg=com.example.app}.
            if (ForegroundKit.mCacheReport && context != null) {
                HashMap<String, String> param = new HashMap<>();
                param.put("pkg", context.getPackageName());
                mMainChannel.getLiteEngine().reportApiEvent("startForeground", 0, param.toString());
            }

            // Private settings cached by setParameters reach the engine only through
            // executePrivateApi, so they are replayed here as well.
            if (mPrivateSettingJson != null && mPrivateSettingJson.length() > 0) {
                mMainChannel.getLiteEngine().executePrivateApi(mPrivateSettingJson.toString());
            }
        }
        // Logs the SDK version and the app and device details once for each successful
        // initialization.
        printCommonInfo();
        // Example: start at 10000 ms of uptime and reaching this line at 10180 ms gives a delay of
        // 180, which is passed to setInitializeDone.
        long delay = SystemClock.uptimeMillis() - start;
        mMainChannel.getLiteEngine().setInitializeDone(delay);
        Logging.i(TAG, "init, context:" + context + ", appKey:" + appKey + ", callback:" + callback);
    }

    /**
     * Short identity string for logs and event payloads, built from the simple class name and
     * hashCode, for example EmptyNERtcCallbackEx##12345. A null object yields the text "null".
     */
    public static String hashCodeStr(Object object) {
        return object == null ? "null" : (object.getClass().getSimpleName() + "##" + object.hashCode());
    }

    /**
     * Tears down in a fixed order: main channel, other channels, cached settings, the EGL base
     * owned here, the capture filter, the GL thread and finally the engine center. Only after this
     * can a later init create a fresh main channel.
     */
    @Override
    public void release() {
        Logging.i(TAG, "release start");
        synchronized (mEngineLock) {
            if (mMainChannel != null) {
                // The field is cleared before the channel is released, so calls that arrive during
                // the release see an uninitialized engine instead of a channel that is being torn
                // down.
                RtcChannelImpl mainChannel = this.mMainChannel;
                mMainChannel = null;
                mainChannel.release();
            }
        }
        // Iterating a copy keeps the loop valid even if releasing a channel changes mChannelList.
        ArrayList<RtcChannelImpl> channels = new ArrayList<>(mChannelList.size());
        channels.addAll(mChannelList);
        for (RtcChannelImpl channel : channels) {
            channel.release();
        }
        mChannelList.clear();

        // The cached settings, pass-through parameters and audio and channel profiles are cleared
        // so the next init does not replay values from this session.
        mSettingJson = null;
        mPrivateSettingJson = null;
        mConfigEngineParam = null;
        audioProfile = -1;
        audioScenario = -1;
        channelProfile = -1;
        // Only an EGL base created in init is released here; a context passed in through the
        // option belongs to the app and is left alone.
        if (mEglBase != null) {
            mEglBase.release();
            mEglBase = null;
        }
        // Detaches the video-callback filter and its EGL base from the capturer, so frames stop
        // going to an app callback whose GL thread is about to be shut down.
        LiteNativeCapturerObserver.setFilter(null);
        LiteNativeCapturerObserver.setEGLBase(null);
        // The GL thread and its EGL base go away before LiteEngineCenter.unInitialize, while the
        // shared EGL context they were built on is still around.
        releaseEglHandler();
        LiteEngineCenter.unInitialize();
        Logging.i(TAG, "release finish");
    }

    /**
     * Unlike init, this fails with 30005 before init and does not store the callback. A null
     * callback is replaced by an EmptyNERtcCallbackEx, so the main channel always receives a
     * non-null callback. The API event is reported only when a main channel exists.
     */
    @Override
    public int setNERtcCallback(NERtcCallback callback) {
        int res = 0;
        if (!checkUninitialized("setNERtcCallback, callback:" + callback)) {
            this.mCallback = callback != null ? callback : new EmptyNERtcCallbackEx();
            mMainChannel.setMainChannelNERtcCallback(this.mCallback);
        } else {
            res = 30005;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("callback", hashCodeStr(callback));
        if (mMainChannel != null) {
            mMainChannel.getLiteEngine().reportApiEvent("setNERtcCallback", res, param.toString());
        }
        return res;
    }

    /**
     * Builds a non-main channel (main flag false) that shares mChannelList and the current main
     * callback. No init check is made, so before init the callback passed is whatever mCallback
     * holds, possibly null.
     */
    @Override
    public NERtcChannel createChannel(String channelName) {
        Logging.i(TAG, "createChannel: " + channelName);
        return new RtcChannelImpl(channelName, mCallback, false, mChannelList);
    }

    /**
     * The channel name is stored on the main channel first, then the join runs with no extra
     * options.
     */
    @Override
    public int joinChannel(String token, String channelName, long uid) {
        if (checkUninitialized("joinChannel, token:" + token + ", channelName:" + channelName + ", uid:" + uid)) {
            return 30005;
        }
        mMainChannel.setChannelName(channelName);
        return mMainChannel.joinChannel(token, uid, null);
    }

    /**
     * Same as the three-argument join, except that channelOptions are passed through to the main
     * channel.
     */
    @Override
    public int joinChannel(String token, String channelName, long uid, NERtcJoinChannelOptions channelOptions) {
        if (checkUninitialized("joinChannel, token:" + token + ", channelName:" + channelName + ", uid:" + uid + ", channelOptions:" + channelOptions)) {
            return 30005;
        }
        mMainChannel.setChannelName(channelName);
        return mMainChannel.joinChannel(token, uid, channelOptions);
    }

    @Override
    public int leaveChannel() {
        if (checkUninitialized("leaveChannel")) {
            return 30005;
        }
        return mMainChannel.leaveChannel();
    }

    /**
     * Runs work on the video-callback GL thread. That thread exists only after the filter from
     * setVideoCallback has processed a frame and before release; at other times the runnable is
     * logged and dropped, not queued.
     */
    @Override
    public void postOnGLThread(Runnable runnable) {
        if (mEglHandler != null) {
            Logging.i(TAG, "postOnGLThread post :" + runnable);
            mEglHandler.post(runnable);
        } else {
            Logging.i(TAG, "postOnGLThread failed:" + runnable);
        }
    }

    /**
     * Checks run in this order, all under the lock: an uninitialized engine gives 30005, then a
     * null buffer, a capacity below length (for example capacity 1920 with length 3840), or a
     * non-direct buffer each give 30003.
     */
    @Override
    public int pullExternalAudioFrame(ByteBuffer data, int length) {
        synchronized (mEngineLock) {
            if (checkUninitialized(null)) {
                return 30005;
            }
            if (data == null || data.capacity() < length) {
                return 30003;
            }
            if (!data.isDirect()) {
                return 30003;
            }
            return mMainChannel.getLiteEngine().pullExternalAudioFrame(data, length);
        }
    }

    /**
     * 推送音频编码数据
     */
    @Override
    public int pushExternalAudioEncodedFrame(NERtcAudioEncodedFrame frame) {
        // Stream index 0 selects the main audio stream; the substream variant below passes 1.
        return pushExternalAudioEncodedFrameInternal(0, frame);
    }

    /**
     * Held under mEngineLock, so release cannot detach the channel while the frame is being handed
     * over.
     */
    @Override
    public int pushExternalAudioFrame(NERtcAudioExternalFrame frame) {
        synchronized (mEngineLock) {
            if (checkUninitialized(null)) {
                return 30005;
            }
            return mMainChannel.pushExternalAudioFrame(frame, 0);
        }
    }

    @Override
    public int pushExternalSubStreamAudioEncodedFrame(NERtcAudioEncodedFrame frame) {
        return pushExternalAudioEncodedFrameInternal(1, frame);
    }

    @Override
    public int pushExternalSubStreamAudioFrame(NERtcAudioExternalFrame frame) {
        synchronized (mEngineLock) {
            if (checkUninitialized(null)) {
                return 30005;
            }
            return mMainChannel.pushExternalAudioFrame(frame, 1);
        }
    }

    /**
     * Frame validation happens before the lock and before the init check, so a null frame or
     * payloadType gives 30003 even when the engine is uninitialized. The pull path checks
     * initialization first instead.
     */
    private int pushExternalAudioEncodedFrameInternal(int streamIndex, NERtcAudioEncodedFrame frame) {
        if (frame == null || frame.payloadType == null) {
            Logging.i(TAG, "pushExternalAudioEncodedFrame frame or payloadType is null");
            return 30003;
        }
        synchronized (mEngineLock) {
            if (checkUninitialized(null)) {
                return 30005;
            }
            // The SDK frame is converted by LiteHelper before it reaches the engine, together with
            // the stream index chosen by the caller.
            return mMainChannel.getLiteEngine().pushExternalAudioEncodedFrame(streamIndex, LiteHelper.getLiteAudioEncodedFrame(frame));
        }
    }

    @Override
    public long getNtpTimeOffset() {
        // Before init this returns an offset of 0, not an error code.
        if (checkUninitialized(null)) {
            return 0L;
        }
        return mMainChannel.getLiteEngine().getNtpTimeOffset();
    }

    /**
     * Silently ignored before init apart from the error log; the value is not cached.
     */
    @Override
    public void setStreamAlignmentProperty(boolean enable) {
        if (checkUninitialized("setStreamAlignmentProperty: " + enable)) {
            return;
        }
        mMainChannel.getLiteEngine().setStreamAlignmentProperty(enable);
    }

    /**
     * Translates SDK parameter keys into engine setting keys. Each recognized key is copied into
     * mSettingJson (or mPrivateSettingJson) and then removed from rawParameter, so only
     * unrecognized keys reach parseConfigEngineParameters at the end. Settings accumulate over
     * calls. When a main channel exists, the full JSON is pushed at the end; otherwise init
     * replays it. An exception stops the remaining keys, but keys already copied stay in the JSON.
     */
    @Override
    public void setParameters(NERtcParameters parameters) {
        if (parameters == null) {
            return;
        }
        // The keys are removed from this raw object as they are consumed, so the caller's
        // parameters object is consumed by this call.
        RtcParameters rawParameter = parameters.getRawParameters();
        // An empty parameter set returns before either JSON object is created, so it has no effect
        // on the cached settings.
        if (rawParameter.keys().isEmpty()) {
            return;
        }
        if (mSettingJson == null)
            mSettingJson = new JSONObject();
        if (mPrivateSettingJson == null)
            mPrivateSettingJson = new JSONObject();
        try {
            // This key and the test-server key are pushed to the engine center at once, even
            // before init, rather than waiting for the final push or init's replay.
            if (rawParameter.containsKey("sdk.enable.encrypt.log")) {
                mSettingJson.put("sdk.enable.encrypt.log", rawParameter.getBoolean("sdk.enable.encrypt.log"));
                LiteEngineCenter.setParameters(mSettingJson.toString());
                rawParameter.removeParameters("sdk.enable.encrypt.log");
            }
            // The SDK key key_test_server_uri is stored under sdk.enable.debug.environment and is
            // also mirrored into ContextUtils.setDebug.
            if (rawParameter.containsKey("key_test_server_uri")) {
                mSettingJson.put("sdk.enable.debug.environment", rawParameter.getBoolean("key_test_server_uri"));
                LiteEngineCenter.setParameters(mSettingJson.toString());
                ContextUtils.setDebug(rawParameter.getBoolean("key_test_server_uri"));
                rawParameter.removeParameters("key_test_server_uri");
            }
            if (rawParameter.containsKey("key_auto_subscribe_audio")) {
                // These mapped keys are read through the NERtcParameters getters with the SDK
                // constants, while later keys are read straight from rawParameter; both read the
                // same underlying entries.
                mSettingJson.put("sdk.auto.subscribe.audio", parameters.getBoolean(NERtcParameters.KEY_AUTO_SUBSCRIBE_AUDIO));
                rawParameter.removeParameters("key_auto_subscribe_audio");
            }
            if (rawParameter.containsKey("key_video_local_preview_mirror")) {
                mSettingJson.put("sdk.mirror.with.front.camera", parameters.getBoolean(NERtcParameters.KEY_VIDEO_LOCAL_PREVIEW_MIRROR));
                rawParameter.removeParameters("key_video_local_preview_mirror");
            }
            if (rawParameter.containsKey("key_server_record_audio")) {
                mSettingJson.put("sdk.enable.record.audio", parameters.getBoolean(NERtcParameters.KEY_SERVER_RECORD_AUDIO));
                rawParameter.removeParameters("key_server_record_audio");
            }
            if (rawParameter.containsKey("key_server_record_video")) {
                mSettingJson.put("sdk.enable.record.video", parameters.getBoolean(NERtcParameters.KEY_SERVER_RECORD_VIDEO));
                rawParameter.removeParameters("key_server_record_video");
            }
            if (rawParameter.containsKey("key_server_record_speaker")) {
                mSettingJson.put("sdk.enable.record.host", parameters.getBoolean(NERtcParameters.KEY_SERVER_RECORD_SPEAKER));
                rawParameter.removeParameters("key_server_record_speaker");
            }
            if (rawParameter.containsKey("key_server_record_mode")) {
                mSettingJson.put("sdk.set.record.type", parameters.getInteger(NERtcParameters.KEY_SERVER_RECORD_MODE));
                rawParameter.removeParameters("key_server_record_mode");
            }
            // The encode-mode string maps "media_codec_hardware" to 1 and "media_codec_software"
            // to 0. Any other value, including null, becomes -1.
            if (rawParameter.containsKey("key_video_encode_mode")) {
                String value = parameters.getString(NERtcParameters.KEY_VIDEO_ENCODE_MODE);
                int mode = -1;
                if ("media_codec_hardware".equals(value)) {
                    mode = 1;
                } else if ("media_codec_software".equals(value)) {
                    mode = 0;
                }
                mSettingJson.put("sdk.prefer.encode.mode", mode);
                rawParameter.removeParameters("key_video_encode_mode");
            }
            // Uses the same string-to-number mapping as the encode mode, stored under the decode
            // key.
            if (rawParameter.containsKey("key_video_decode_mode")) {
                String value = parameters.getString(NERtcParameters.KEY_VIDEO_DECODE_MODE);
                int mode = -1;
                if ("media_codec_hardware".equals(value)) {
                    mode = 1;
                } else if ("media_codec_software".equals(value)) {
                    mode = 0;
                }
                mSettingJson.put("sdk.prefer.decode.mode", mode);
                rawParameter.removeParameters("key_video_decode_mode");
            }
            if (rawParameter.containsKey("key_video_camera_type")) {
                mSettingJson.put("sdk.set.camera.type", parameters.getInteger(NERtcParameters.KEY_VIDEO_CAMERA_TYPE));
                rawParameter.removeParameters("key_video_camera_type");
            }
            if (rawParameter.containsKey("key_publish_self_stream")) {
                mSettingJson.put("sdk.enable.push.self.stream", parameters.getBoolean(NERtcParameters.KEY_PUBLISH_SELF_STREAM));
                rawParameter.removeParameters("key_publish_self_stream");
            }
            if (rawParameter.containsKey("key_video_send_mode")) {
                mSettingJson.put("sdk.publish.video.mode", parameters.getInteger(NERtcParameters.KEY_VIDEO_SEND_MODE));
                rawParameter.removeParameters("key_video_send_mode");
            }
            if (rawParameter.containsKey("key_auto_subscribe_video")) {
                mSettingJson.put("sdk.auto.subscribe.video", parameters.getBoolean(NERtcParameters.KEY_AUTO_SUBSCRIBE_VIDEO));
                rawParameter.removeParameters("key_auto_subscribe_video");
            }
            if (rawParameter.containsKey("key_auto_subscribe_data")) {
                mSettingJson.put("sdk.auto.subscribe.data", parameters.getBoolean(NERtcParameters.KEY_AUTO_SUBSCRIBE_DATA));
                rawParameter.removeParameters("key_auto_subscribe_data");
            }
            // A request to enable SCO is downgraded to false when the Bluetooth SCO connect
            // permission check fails, and the reason is logged. The value is stored as 1 or 0
            // rather than as a boolean.
            if (rawParameter.containsKey("key_audio_bluetooth_sco")) {
                boolean enableBluetooth = parameters.getBoolean(NERtcParameters.KEY_AUDIO_BLUETOOTH_SCO);
                if (enableBluetooth && !SystemPermissionUtils.checkBluetoothScoConnectPermission(ContextUtils.getContext())) {
                    Logging.e(TAG, "no bluetooth permission so force use a2dp ");
                    enableBluetooth = false;
                }
                mSettingJson.put("sdk.audio.enable.bluetooth.sco", enableBluetooth ? 1 : 0);
                rawParameter.removeParameters("key_audio_bluetooth_sco");
            }

            if (rawParameter.containsKey("key_disable_video_decoder")) {
                mSettingJson.put("sdk.disable.video.decoder", parameters.getBoolean(NERtcParameters.KEY_DISABLE_VIDEO_DECODER));
                rawParameter.removeParameters("key_disable_video_decoder");
            }
            if (rawParameter.containsKey("key_enable_1v1_mode")) {
                mSettingJson.put("sdk.enable.1v1.Mode", parameters.getBoolean(NERtcParameters.KEY_ENABLE_1V1_MODEL));
                rawParameter.removeParameters("key_enable_1v1_mode");
            }
            if (rawParameter.containsKey("key_custom_extra_info")) {
                mSettingJson.put("sdk.set.extra.info", parameters.getString(NERtcParameters.KEY_CUSTOM_EXTRA_INFO));
                rawParameter.removeParameters("key_custom_extra_info");
            }
            if (rawParameter.containsKey("key_enable_report_volume_when_mute")) {
                mSettingJson.put("sdk.enable.report.volume.with.mute", parameters.getBoolean(NERtcParameters.KEY_ENABLE_REPORT_VOLUME_WHEN_MUTE));
                rawParameter.removeParameters("key_enable_report_volume_when_mute");
            }

            // From here on the keys are read directly from rawParameter and renamed; the value
            // types follow each getter (boolean, string or integer).
            if (rawParameter.containsKey("key_h265_switch")) {
                mSettingJson.put("sdk.prefer.h265", rawParameter.getBoolean("key_h265_switch"));
                rawParameter.removeParameters("key_h265_switch");
            }
            if (rawParameter.containsKey("key_nevc_switch")) {
                mSettingJson.put("sdk.prefer.nevc", rawParameter.getBoolean("key_nevc_switch"));
                rawParameter.removeParameters("key_nevc_switch");
            }
            if (rawParameter.containsKey("key_data_encrypt_mode")) {
                mSettingJson.put("sdk.enable.encrypt.media", rawParameter.getBoolean("key_data_encrypt_mode"));
                rawParameter.removeParameters("key_data_encrypt_mode");
            }
            if (rawParameter.containsKey("key_media_server_uri")) {
                mSettingJson.put("sdk.set.tune.server", rawParameter.getString("key_media_server_uri"));
                rawParameter.removeParameters("key_media_server_uri");
            }
            if (rawParameter.containsKey("key_quic_server_uri")) {
                mSettingJson.put("sdk.set.signal.proxy.server", rawParameter.getString("key_quic_server_uri"));
                rawParameter.removeParameters("key_quic_server_uri");
            }
            if (rawParameter.containsKey("key_dispatcher_forwarded_ip")) {
                mSettingJson.put("sdk.set.forward.server", rawParameter.getString("key_dispatcher_forwarded_ip"));
                rawParameter.removeParameters("key_dispatcher_forwarded_ip");
            }

            if (rawParameter.containsKey("key_audio_aec_enable")) {
                mSettingJson.put("sdk.enable.aec", rawParameter.getBoolean("key_audio_aec_enable"));
                rawParameter.removeParameters("key_audio_aec_enable");
            }
            if (rawParameter.containsKey("key_audio_agc_enable")) {
                mSettingJson.put("sdk.enable.agc", rawParameter.getBoolean("key_audio_agc_enable"));
                rawParameter.removeParameters("key_audio_agc_enable");
            }
            if (rawParameter.containsKey("key_audio_ns_enable")) {
                mSettingJson.put("sdk.enable.ns", rawParameter.getBoolean("key_audio_ns_enable"));
                rawParameter.removeParameters("key_audio_ns_enable");
            }
            if (rawParameter.containsKey("key_audio_external_audio_mix")) {
                mSettingJson.put("sdk.enable.audio.mix", rawParameter.getBoolean("key_audio_external_audio_mix"));
                rawParameter.removeParameters("key_audio_external_audio_mix");
            }
            if (rawParameter.containsKey("key_audio_ai_ns_enable")) {
                mSettingJson.put("sdk.enable.audio.ains", rawParameter.getBoolean("key_audio_ai_ns_enable"));
                rawParameter.removeParameters("key_audio_ai_ns_enable");
            }
            if (rawParameter.containsKey("key_vp8_mode")) {
                mSettingJson.put("sdk.set.vp8.mode", rawParameter.getInteger("key_vp8_mode"));
                rawParameter.removeParameters("key_vp8_mode");
            }

            // This key keeps the same name in the engine settings; it is only moved from the raw
            // set into mSettingJson.
            if (rawParameter.containsKey("sdk.audio.codec.bitrate")) {
                mSettingJson.put("sdk.audio.codec.bitrate", rawParameter.getInteger("sdk.audio.codec.bitrate"));
                rawParameter.removeParameters("sdk.audio.codec.bitrate");
            }
            if (rawParameter.containsKey("key_audiomix_enable_without_mic")) {
                mSettingJson.put("sdk.enable.audio.mixing.pub.standalone", rawParameter.getBoolean("key_audiomix_enable_without_mic"));
                rawParameter.removeParameters("key_audiomix_enable_without_mic");
            }
            // The getChannelInfo and scenario keys go to mPrivateSettingJson under names
            // translated by getLitePrivateParamKey. They are delivered through executePrivateApi,
            // not setParameters.
            if (rawParameter.containsKey("sdk.disable.getChannelInfo")) {
                mPrivateSettingJson.put(
                        LiteHelper.getLitePrivateParamKey("sdk.disable.getChannelInfo"),
                        rawParameter.getBoolean("sdk.disable.getChannelInfo"));
                rawParameter.removeParameters("sdk.disable.getChannelInfo");
            }
            if (rawParameter.containsKey("sdk.getChannelInfo.custom.data")) {
                mPrivateSettingJson.put(
                        LiteHelper.getLitePrivateParamKey("sdk.getChannelInfo.custom.data"),
                        rawParameter.getString("sdk.getChannelInfo.custom.data"));
                rawParameter.removeParameters("sdk.getChannelInfo.custom.data");
            }
            if (rawParameter.containsKey("sdk.getChannelInfo.response")) {
                mPrivateSettingJson.put(
                        LiteHelper.getLitePrivateParamKey("sdk.getChannelInfo.response"),
                        rawParameter.getString("sdk.getChannelInfo.response"));
                rawParameter.removeParameters("sdk.getChannelInfo.response");
            }
            if (rawParameter.containsKey("sdk.new.channel.scenario.type")) {
                mPrivateSettingJson.put(
                        LiteHelper.getLitePrivateParamKey("sdk.new.channel.scenario.type"),
                        rawParameter.getInteger("sdk.new.channel.scenario.type"));
                rawParameter.removeParameters("sdk.new.channel.scenario.type");
            }
            // The leftover keys are split by parseConfigEngineParameters. Keys prefixed "engine."
            // or "lava." come back as pass-through JSON, sent now only when a main channel exists
            // (otherwise init sends them); all other leftovers are merged into mSettingJson.
            final String passKeys = parseConfigEngineParameters(rawParameter);
            if (!TextUtils.isEmpty(passKeys) && mMainChannel != null) {
                LiteEngineCenter.setPassThroughParameters(passKeys);
            }
        } catch (Exception e) {
            Logging.e(TAG, e.getMessage());
        }
        // The whole accumulated JSON is re-sent on every call, so keys from earlier calls are
        // applied again along with the new ones. Before init nothing is pushed here.
        if (mMainChannel != null) {
            LiteEngineCenter.setParameters(mSettingJson.toString());
            if (mPrivateSettingJson != null && mPrivateSettingJson.length() > 0) {
                mMainChannel.getLiteEngine().executePrivateApi(mPrivateSettingJson.toString());
            }
        }
    }

    /**
     * The key is translated with getLitePrivateParamKey before the engine lookup. Before init the
     * method returns null, not defValue.
     */
    @Override
    public String getParameter(String key, String defValue) {
        if (mMainChannel != null) {
            final String param = mMainChannel.getLiteEngine().getParameters(LiteHelper.getLitePrivateParamKey(key), defValue);
            return param;
        }
        return null;
    }

    /**
     * Pure forwarders to the main channel: they fail with 30005 before init and otherwise return
     * the channel's result.
     */
    @Override
    public int startLastmileProbeTest(LastmileProbeConfig config) {
        if (checkUninitialized("startLastmileProbeTest: " + config)) {
            return 30005;
        }
        return mMainChannel.startLastmileProbeTest(config);
    }

    @Override
    public int stopLastmileProbeTest() {
        if (checkUninitialized("stopLastmileProbeTest")) {
            return 30005;
        }
        return mMainChannel.stopLastmileProbeTest();
    }

    @Override
    public int startChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration config) {
        if (checkUninitialized("startChannelMediaRelay config: " + config)) {
            return 30005;
        }
        return mMainChannel.startChannelMediaRelay(config);
    }

    @Override
    public int updateChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration config) {
        if (checkUninitialized("updateChannelMediaRelay config: " + config)) {
            return 30005;
        }
        return mMainChannel.updateChannelMediaRelay(config);
    }

    @Override
    public int stopChannelMediaRelay() {
        if (checkUninitialized("stopChannelMediaRelay")) {
            return 30005;
        }
        return mMainChannel.stopChannelMediaRelay();
    }

    /**
     * Before init the profile is stored and 0 is returned; afterwards it goes straight to the
     * channel and is not cached.
     */
    @Override
    public int setChannelProfile(int profile) {
        // Kept like the audio profile, so a profile set before init reaches the engine at init.
        if (checkUninitialized("setChannelProfile: " + profile)) {
            channelProfile = profile;
            return 0;
        }
        return mMainChannel.setChannelProfile(profile);
    }

    @Override
    public int setClientRole(int role) {
        if (checkUninitialized("setClientRole: " + role)) {
            return 30005;
        }
        return mMainChannel.setClientRole(role);
    }


    /**
     * The values are stored on every call, before or after init. Only values stored before init
     * matter, because init replays them and release resets them to -1.
     */
    @Override
    public int setAudioProfile(int profile, int scenario) {
        audioProfile = profile;
        audioScenario = scenario;
        if (checkUninitialized("setAudioProfile profile: " + profile + " , scenario: " + scenario)) {
            return 0;
        }
        return mMainChannel.getLiteEngine().setAudioProfile(profile, scenario);
    }

    /**
     * A stats observer set before init is dropped, not cached, and nothing is reported to the
     * caller.
     */
    @Override
    public void setStatsObserver(NERtcStatsObserver statsObserver) {
        if (checkUninitialized("setStatsObserver, observer:" + statsObserver)) {
            return;
        }
        mMainChannel.setStatsObserver(statsObserver);
    }


    /**
     * Installs or removes a capture-side filter that shows each camera frame to the app. With a
     * callback, each frame is copied into a reused NERtcVideoFrame on the capture thread, and the
     * callback then runs on the GL thread while the capture thread waits. If the callback returns
     * true, the edited frame replaces the original; if it returns false, null is returned to the
     * capturer. Before init the method returns without installing anything or reporting an event.
     */
    @Override
    public void setVideoCallback(NERtcVideoCallback videoCallback, boolean forceI420) {
        if (checkUninitialized("setVideoCallback, videoCallback:" + videoCallback + ", textureWithI420: " + forceI420)) {
            return;
        }
        // A null callback detaches both the filter and the EGL base from the capturer; the GL
        // thread itself stays until release.
        if (videoCallback == null) {
            LiteNativeCapturerObserver.setFilter(null);
            LiteNativeCapturerObserver.setEGLBase(null);
        } else {
            // The filter's EGL work shares the context chosen in init, so textures in captured
            // frames can be used on the GL thread.
            LiteNativeCapturerObserver.setEGLBase((EglBase.Context) sdkConfig.eglContext);
            LiteNativeCapturerObserver.setFilter(new IVideoFrameFilter() {
                // These fields belong to the anonymous filter and last across frames: the frame
                // object and its buffers are reused, and filterdFrame carries the result from the
                // GL thread back to the capture thread.
                public NERtcVideoFrame rtcVideoFrame = null;
                public VideoFrame filterdFrame = null;

                @Override
                public VideoFrame onVideoFrameFilter(VideoFrame videoFrame) {
                    if (mEglHandler == null) {
                        // The GL thread is started lazily from the capture thread on the first
                        // frame and stored in the shared field that postOnGLThread and
                        // releaseEglHandler also use.
                        HandlerThread eglThread = new HandlerThread("NERtcGLThread");
                        eglThread.start();
                        mEglHandler = new Handler(eglThread.getLooper());
                    }
                    //每次回调初始化指定大小的video frame
                    if (rtcVideoFrame == null) {
                        rtcVideoFrame = new NERtcVideoFrame();
                    }
                    rtcVideoFrame.width = videoFrame.getBuffer().getWidth();
                    rtcVideoFrame.height = videoFrame.getBuffer().getHeight();
                    rtcVideoFrame.rotation = videoFrame.getRotation();
                    rtcVideoFrame.timeStamp = videoFrame.getTimestampNs();
                    int cropWidth = rtcVideoFrame.width;
                    int cropHeight = rtcVideoFrame.height;
                    // The buffer is sized for a 4:2:0 layout of width times height times 3/2
                    // bytes. For example, 1280x720 gives 1280*720*3/2 = 1382400 bytes.
                    int size = cropWidth * cropHeight * 3 / 2;
                    //byte[] 配置为 width*height*3/2
                    if (rtcVideoFrame.data == null || rtcVideoFrame.data.length < size) {
                        rtcVideoFrame.data = new byte[size];
                        mCallbackDirectBuffer = ByteBuffer.allocateDirect(rtcVideoFrame.data.length);
                    }
                    // A null result from the conversion drops this frame from the filter: null is
                    // returned without calling the app.
                    rtcVideoFrame = VideoFrameUtils.getNeRTCVideoFrame(videoFrame, forceI420, rtcVideoFrame, mCallbackDirectBuffer);
                    if (rtcVideoFrame == null) {
                        return null;
                    }
                    // The blocking run makes the capture thread wait until the callback finishes,
                    // so filterdFrame read after this call holds this frame's result.
                    ThreadUtils.runOnThreadBlocking(mEglHandler, () -> {
                        // The pbuffer-backed EGL base is created once, on the GL thread, and made
                        // current there, so the app's callback has a current GL context on every
                        // run.
                        if (mEglBaseVideoCallback == null) {
                            mEglBaseVideoCallback = EglBaseFactory.createEglBaseWithContext((EglBase.Context) sdkConfig.eglContext, EglBase.ConfigType.kConfigType_PIXEL_BUFFER);
                            mEglBaseVideoCallback.createDummyPbufferSurface();
                            mEglBaseVideoCallback.makeCurrent();
                        }
                        boolean isProcess = videoCallback.onVideoCallback(rtcVideoFrame);
                        if (!isProcess) {
                            filterdFrame = null;
                        } else {
                            // glFinish waits until the GPU work is done, while glFlush only
                            // submits it. Which one runs is decided by ContextUtils.isUseGlFinish,
                            // and either way it happens before the edited frame is converted back.
                            if (ContextUtils.isUseGlFinish()) {
                                GLES20.glFinish();
                            } else {
                                GLES20.glFlush();
                            }
                            // Builds the outgoing frame from the app-edited frame together with
                            // the original capture frame.
                            filterdFrame = VideoFrameUtils.getWebRtcVideoFrame(rtcVideoFrame, videoFrame);
                        }
                    });
                    return filterdFrame;
                }
            });
        }
        // The event payload records the callback's hashCode (or the text "null") and the forceI420
        // flag; a JSON failure is printed and the method still returns normally.
        JSONObject obj = new JSONObject();
        try {
            obj.put("callback", String.valueOf(videoCallback != null ? videoCallback.hashCode() : "null"));
            obj.put("force_i420", forceI420);
            mMainChannel.getLiteEngine().reportApiEvent("setVideoCallback", 0, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int enableDualStreamMode(boolean enable) {
        if (checkUninitialized("enableDualStreamMode: " + enable)) {
            return 30005;
        }
        return mMainChannel.enableDualStreamMode(enable);
    }

    /**
     * Overloads without a stream type pass null, and the channel or LiteHelper converter decides
     * what null means.
     */
    @Override
    public int setLocalVideoConfig(NERtcVideoConfig config) {
        return setLocalVideoConfig(config, null);
    }

    @Override
    public int setLocalVideoConfig(NERtcVideoConfig config, NERtcVideoStreamType streamType) {
        if (checkUninitialized("setLocalVideoConfig: " + config + ", streamType: " + streamType)) {
            return 30005;
        }
        return mMainChannel.setLocalVideoConfig(config, streamType);
    }

    @Override
    public int setCameraCaptureConfig(NERtcCameraCaptureConfig captureConfig) {
        return setCameraCaptureConfig(captureConfig, null);
    }

    @Override
    public int setCameraCaptureConfig(NERtcCameraCaptureConfig captureConfig, NERtcVideoStreamType streamType) {
        if (checkUninitialized("setCameraCaptureConfig captureConfig: " + captureConfig + " ,streamType: " + streamType)) {
            return 30005;
        }
        return mMainChannel.setCameraCaptureConfig(captureConfig, streamType);
    }

    /**
     * The subscription calls below all follow one pattern: they return 30005 before init,
     * otherwise the main channel's result, and any logged text is built even when the check
     * passes.
     */
    @Override
    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType streamType, boolean subscribe) {
        if (checkUninitialized("subscribeRemoteVideoStream uid: " + uid + " type: " + streamType + " subscribe: " + subscribe)) {
            return 30005;
        }
        return mMainChannel.subscribeRemoteVideoStream(uid, streamType, subscribe);
    }

    @Override
    public int subscribeRemoteSubStreamVideo(long uid, boolean subscribe) {
        if (checkUninitialized("subscribeRemoteSubStreamVideo, uid: " + uid + " subscribe: " + subscribe)) {
            return 30005;
        }
        return mMainChannel.subscribeRemoteSubStreamVideo(uid, subscribe);
    }

    @Override
    public int subscribeAllRemoteAudioStreams(boolean mute) {
        if (checkUninitialized("subscribeAllRemoteAudioStreams subscribe: " + mute)) {
            return 30005;
        }
        return mMainChannel.subscribeAllRemoteAudioStreams(mute);
    }

    @Override
    public int subscribeRemoteAudioStream(long uid, boolean isStop) {
        if (checkUninitialized("subscribeRemoteAudioStream uid: " + uid + " ,subscribe: " + isStop)) {
            return 30005;
        }
        return mMainChannel.subscribeRemoteAudioStream(uid, isStop);
    }

    @Override
    public int subscribeRemoteSubStreamAudio(long uid, boolean subscribe) {
        if (checkUninitialized("subscribeRemoteSubStreamAudio uid: " + uid + " ,subscribe: " + subscribe)) {
            return 30005;
        }
        return mMainChannel.subscribeRemoteSubStreamAudio(uid, subscribe);
    }

    @Override
    public int subscribeRemoteData(boolean subscribe, long uid) {
        if (checkUninitialized("subscribeRemoteData subscribe: " + subscribe + " , userID: " + uid)) {
            return 30005;
        }
        return mMainChannel.subscribeRemoteData(subscribe, uid);
    }

    @Override
    public int setLocalPublishFallbackOption(int option) {
        if (checkUninitialized("setLocalPublishFallbackOption option: " + option)) {
            return 30005;
        }
        return mMainChannel.setLocalPublishFallbackOption(option);
    }

    @Override
    public int setRemoteSubscribeFallbackOption(int option) {
        if (checkUninitialized("setRemoteSubscribeFallbackOption option: " + option)) {
            return 30005;
        }
        return mMainChannel.setRemoteSubscribeFallbackOption(option);
    }

    /**
     * The whole uid array goes to the channel unchanged; no null or empty check is made here.
     */
    @Override
    public int setAudioSubscribeOnlyBy(long[] uids) {
        if (checkUninitialized("setAudioSubscribeOnlyBy")) {
            return 30005;
        }
        return mMainChannel.setAudioSubscribeOnlyBy(uids);
    }

    @Override
    public int switchCamera() {
        if (checkUninitialized("switchCamera")) {
            return 30005;
        }
        return mMainChannel.switchCamera();
    }

    @Override
    public int switchCameraWithPosition(int position) {
        if (checkUninitialized("switchCameraWithPosition, pos: " + position)) {
            return 30005;
        }
        return mMainChannel.switchCameraWithPosition(position);
    }

    /**
     * The intent is checked before the init state, so a null intent gives 30003 even when the
     * engine is uninitialized.
     */
    @Override
    public int startScreenCapture(NERtcScreenConfig screenConfig, Intent data, MediaProjection.Callback callback) {
        if (data == null) {
            Logging.e(TAG, "startScreenCapture error invalid param! intent is null");
            return 30003;
        }
        if (checkUninitialized("startScreenCapture screenConfig:" + screenConfig + " , intent: " + data + " , callback: " + callback)) {
            return 30005;
        }
        return mMainChannel.startScreenCapture(screenConfig, data, callback);
    }

    @Override
    public void stopScreenCapture() {
        if (checkUninitialized("stopScreenCapture")) {
            return;
        }
        mMainChannel.stopScreenCapture();
    }

    /**
     * Wraps the app observer before handing it to the engine; null clears the observer instead of
     * being wrapped.
     */
    @Override
    public int setVideoEncoderQosObserver(NERtcVideoEncoderQosObserver observer) {
        if (checkUninitialized("setVideoEncoderQosObserver, observer:" + observer)) {
            return 30005;
        }
        NERtcVideoEncoderQosObserverWrapper wrapper = observer == null ? null : new NERtcVideoEncoderQosObserverWrapper(observer);
        return mMainChannel.getLiteEngine().setVideoEncoderQosObserver(wrapper);
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        if (checkUninitialized("muteLocalAudioStream:" + mute)) {
            return 30005;
        }
        return mMainChannel.muteLocalAudioStream(mute);
    }

    @Override
    public int muteLocalSubStreamAudio(boolean mute) {
        if (checkUninitialized("muteLocalSubStreamAudio: " + mute)) {
            return 30005;
        }
        return mMainChannel.muteLocalSubStreamAudio(mute);
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        return muteLocalVideoStream(null, mute);
    }

    @Override
    public int muteLocalVideoStream(NERtcVideoStreamType streamType, boolean mute) {
        if (checkUninitialized("muteLocalVideoStream:" + mute + ", streamType: " + streamType)) {
            return 30005;
        }
        return mMainChannel.muteLocalVideoStream(mute, streamType);
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        return enableLocalVideo(null, enable);
    }

    @Override
    public int enableLocalVideo(NERtcVideoStreamType streamType, boolean enable) {
        if (checkUninitialized("enableLocalVideo: " + enable + ",streamType: " + streamType)) {
            return 30005;
        }
        return mMainChannel.enableLocalVideo(streamType, enable);
    }

    /**
     * Before init this returns 0 as the connection state rather than 30005.
     */
    @Override
    public int getConnectionState() {
        if (checkUninitialized(null)) {
            return 0;
        }
        return mMainChannel.getConnectionState();
    }

    /**
     * Unlike the other getters, this one reads the channel under mEngineLock.
     */
    @Override
    public int getCurrentCamera() {
        synchronized (mEngineLock) {
            if (checkUninitialized(null)) {
                return 30005;
            }
            return mMainChannel.getCurrentCamera();
        }
    }

    @Override
    public int setupLocalSubStreamVideoCanvas(IVideoRender canvas) {
        if (checkUninitialized("setupLocalSubStreamVideoCanvas: " + canvas)) {
            return 30005;
        }
        return mMainChannel.setupLocalSubStreamVideoCanvas(canvas);
    }

    /**
     * The speakerphone switch maps onto the engine's loudspeaker mode in both directions: the
     * setter here and isSpeakerphoneOn below.
     */
    @Override
    public int setSpeakerphoneOn(boolean enable) {
        if (checkUninitialized("setSpeakerphoneOn: " + enable)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setLoudspeakerMode(enable);
    }

    @Override
    public boolean isSpeakerphoneOn() {
        if (checkUninitialized(null)) {
            return false;
        }
        return mMainChannel.getLiteEngine().getLoudspeakerMode();
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        if (checkUninitialized("adjustPlaybackSignalVolume, volume:" + volume)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().adjustPlaybackSignalVolume(volume);
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        if (checkUninitialized("adjustRecordingSignalVolume, volume:" + volume)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().adjustRecordingSignalVolume(volume);
    }

    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        if (checkUninitialized("adjustUserPlaybackSignalVolume uid: " + uid + " ,volume: " + volume)) {
            return 30005;
        }
        return mMainChannel.adjustUserPlaybackSignalVolume(uid, volume);
    }

    @Override
    public int adjustChannelPlaybackSignalVolume(int volume) {
        if (checkUninitialized("adjustChannelPlaybackSignalVolume volume: " + volume)) {
            return 30005;
        }
        return mMainChannel.adjustChannelPlaybackSignalVolume(volume);
    }

    /**
     * The request is logged unconditionally before the init check, which is passed null so that no
     * second log line appears.
     */
    @Override
    public int setExternalAudioRender(boolean enabled, int sampleRate, int channels) {
        Logging.i(TAG, "setExternalAudioRender, enable:" + enabled + ", sampleRate:" + sampleRate + ", channels:" + channels);
        if (checkUninitialized(null)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setExternalAudioRender(enabled, sampleRate, channels);
    }

    @Override
    public int setExternalAudioSource(boolean enable, int sampleRate, int channels) {
        if (checkUninitialized("setExternalAudioSource, enable:" + enable + ", sampleRate:" + sampleRate + ", channels:" + channels)) {
            return 30005;
        }
        return mMainChannel.setExternalAudioSource(enable, sampleRate, channels);
    }

    /**
     * The substream source goes straight to the engine with index 1, while the main source goes
     * through the channel.
     */
    @Override
    public int setExternalSubStreamAudioSource(boolean enable, int sampleRate, int channels) {
        if (checkUninitialized("setExternalSubStreamAudioSource, enable:" + enable + ", sampleRate:" + sampleRate + ", channels:" + channels)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setExternalAudioSource(enable, sampleRate, channels, 1);
    }

    @Override
    public int setRemoteHighPriorityAudioStream(boolean enabled, long uid) {
        Logging.i("NERtcImpl", "setRemoteHighPriorityAudioStream enabled: " + enabled + " ,uid: " + uid);
        if (checkUninitialized(null)) {
            return 30005;
        }
        return mMainChannel.setRemoteHighPriorityAudioStream(enabled, uid);
    }

    @Override
    public int setCloudProxy(int proxyType) {
        if (checkUninitialized("setCloudProxy: " + proxyType)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setCloudProxy(proxyType);
    }

    @Override
    public void uploadSdkInfo() {
        if (checkUninitialized("uploadSdkInfo")) {
            return;
        }
        mMainChannel.getLiteEngine().uploadSdkInfo();
    }

    /**
     * Custom events go through the channel, which receives the name, identifier and parameter map
     * unchanged.
     */
    @Override
    public int reportCustomEvent(String eventName, String customIdentify, HashMap<String, Object> param) {
        if (checkUninitialized(null)) {
            return 30005;
        }
        return mMainChannel.reportCustomEvent(eventName, customIdentify, param);
    }

    @Override
    public int sendSEIMsg(String msg) {
        if (checkUninitialized("sendSEIMsg:" + msg)) {
            return 30005;
        }
        return mMainChannel.sendSEIMsg(msg);
    }

    @Override
    public int sendSEIMsg(String msg, NERtcVideoStreamType streamType) {
        if (checkUninitialized("sendSEIMsg:" + msg + " streamType: " + streamType)) {
            return 30005;
        }
        return mMainChannel.sendSEIMsg(msg, streamType);
    }

    /**
     * The enable flag and the config are merged into one engine crypto config by LiteHelper.
     */
    @Override
    public int enableEncryption(boolean enabled, NERtcEncryptionConfig config) {
        if (checkUninitialized("enableEncryption: " + enabled)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().enableMediaCrypto(LiteHelper.getLiteMediaCryptoConfig(enabled, config));
    }

    @Override
    public int enableMediaPub(int mediaType, boolean enable) {
        if (checkUninitialized("enableMediaPub: " + enable + " , mediaType: " + mediaType)) {
            return 30005;
        }
        return mMainChannel.enableMediaPub(mediaType, enable);
    }

    @Override
    public int enableLocalData(boolean enable) {
        if (checkUninitialized("enableLocalData enabled: " + enable)) {
            return 30005;
        }
        return mMainChannel.enableLocalData(enable);
    }

    @Override
    public int sendData(NERtcDataExternalFrame frame) {
        if (checkUninitialized(null)) {
            return 30005;
        }
        return mMainChannel.sendData(frame);
    }

    @Override
    public int enableLocalAudio(boolean enable) {
        if (checkUninitialized("enableLocalAudio: " + enable)) {
            return 30005;
        }
        return mMainChannel.enableLocalAudio(enable);
    }

    @Override
    public int enableLocalSubStreamAudio(boolean enable) {
        if (checkUninitialized("enableLocalSubStreamAudio: " + enable)) {
            return 30005;
        }
        return mMainChannel.enableLocalSubStreamAudio(enable);
    }

    @Override
    public int setLocalMediaPriority(int priority, boolean preemptive) {
        if (checkUninitialized("setLocalMediaPriority priority: " + priority + " ,isPreemptive: " + preemptive)) {
            return 30005;
        }
        return mMainChannel.setLocalMediaPriority(priority, preemptive);
    }

    @Override
    public int setLocalExternalVideoRenderer(NERtcVideoStreamType streamType, NERtcExternalVideoRenderer externalVideoRenderer) {
        if (checkUninitialized("setLocalExternalVideoRenderer streamType=" + streamType + ", renderer=" + CommonUtils.getHashCode(externalVideoRenderer))) {
            return 30005;
        }
        return mMainChannel.setLocalExternalVideoRenderer(streamType, externalVideoRenderer);
    }

    @Override
    public int setRemoteExternalVideoRenderer(NERtcVideoStreamType streamType, long uid, NERtcExternalVideoRenderer externalVideoRenderer) {
        if (checkUninitialized("setRemoteExternalVideoRenderer streamType=" + streamType + ", uid=" + uid + ", renderer=" + CommonUtils.getHashCode(externalVideoRenderer))) {
            return 30005;
        }
        return mMainChannel.setRemoteExternalVideoRenderer(streamType, uid, externalVideoRenderer);
    }

    @Override
    public int setPreDecodeObserver(NERtcPreDecodeObserver observer) {
        if (checkUninitialized("setPreDecodeObserver, observer:" + observer)) {
            return 30005;
        }
        NERtcPreDecodeObserverWrapper wrapper = observer == null ? null : new NERtcPreDecodeObserverWrapper(observer);
        return mMainChannel.getLiteEngine().setPreDecodeObserver(wrapper);
    }

    /**
     * Only toggles beauty processing; the model files and engine initialization are handled by
     * startBeauty.
     */
    @Override
    public int enableBeauty(boolean enable) {
        if (checkUninitialized("enableBeauty")) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().enableBeauty(enable);
    }

    /**
     * Prepares the beauty assets in app storage, initializes beauty processing from them and
     * enables it. retCode starts at 30005 and becomes 0 only after the model file and the beauty
     * directory both exist; an IOException sets 30006. Only with 0 are initBeauty, whose failure
     * is just logged, and enableBeauty called, and enableBeauty's result is returned. Any other
     * code is reported as a startBeauty API event.
     */
    @Override
    public int startBeauty() {
        if (checkUninitialized("startBeauty")) {
            return 30005;
        }
        int retCode = 30005;
        String modelPath = BeautyFileUtil.getFilePath(ContextUtils.getContext(), "");
        BeautyFileUtil.copyModelFiles(ContextUtils.getContext());

        // Version text that the marker file is compared with. It decides the flag passed to
        // copyAllFiles for the "beauty" assets.
        String assetsVersion = "5.4.8";
        String assetsVersionPath = BeautyFileUtil.getFilePath(ContextUtils.getContext(), "assetsVersion");
        File file = new File(assetsVersionPath);
        boolean res;
        try {
            // If a marker file exists, its first line is trimmed and compared without regard to
            // case, so "5.4.8 " counts as equal and sets res to false. Any other text sets res to
            // true. If the marker is missing, it is written and res is true.
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String version = reader.readLine();
                reader.close();
                res = version.trim().equalsIgnoreCase(assetsVersion) ? false : true;
            } else {
                BufferedWriter writer = new BufferedWriter(new FileWriter(file));
                writer.write(assetsVersion);
                writer.close();
                res = true;
            }
            BeautyFileUtil.copyAllFiles(ContextUtils.getContext(), "beauty", res);
            File model = new File(modelPath, "model.dat");
            File beautyResDir = new File(modelPath, "beauty");
            // Both the model file and the template directory must be present; each missing piece
            // is logged separately.
            if (!model.exists()) {
                Logging.w(TAG, "startBeauty model.dat not prepared");
            } else if (!beautyResDir.exists()) {
                Logging.w(TAG, "startBeauty beauty template not prepared");
            } else {
                retCode = 0;
            }
        } catch (IOException e) {
            Logging.w(TAG, "startBeauty " + e.toString());
            retCode = 30006;
        }

        // A failure from initBeauty does not stop enableBeauty from running.
        if (retCode == 0) {
            int ret = mMainChannel.getLiteEngine().initBeauty(modelPath);
            if (ret != 0) {
                Logging.w(TAG, "startBeauty initBeauty failed, return " + ret);
            }
            retCode = mMainChannel.getLiteEngine().enableBeauty(true);
            if (retCode != 0) {
                Logging.w(TAG, "startBeauty enableBeauty failed, return " + retCode);
            }
        } else {
            mMainChannel.getLiteEngine().reportApiEvent("startBeauty", retCode, null);
        }
        return retCode;
    }

    @Override
    public int setBeautyEffect(NERtcBeautyEffectType type, float level) {
        if (checkUninitialized("setBeautyEffect level: " + level)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setBeautyEffect(type.getValue(), level);
    }

    /**
     * Uses the same engine call as setBeautyEffect, with -1 in place of an effect type value.
     */
    @Override
    public int setBeautyFilterLevel(float level) {
        if (checkUninitialized("setBeautyFilterLevel level: " + level)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setBeautyEffect(-1, level);
    }

    @Override
    public void stopBeauty() {
        if (checkUninitialized("stopBeauty")) {
            Logging.w(TAG, "stopBeauty failed, mMainChannel is null");
            return;
        }
        mMainChannel.getLiteEngine().destroyBeauty();
    }

    /**
     * Adds a filter template. The directory must contain template.json; if it is missing, 30003 is
     * reported and returned. Otherwise the file's absolute path goes to the engine with the filter
     * template type. The sticker and makeup variants below differ only in the template type and
     * the event name.
     */
    @Override
    public int addBeautyFilter(String absPath) {
        if (checkUninitialized("addBeautyFilter path: " + absPath)) {
            return 30005;
        }
        // A null or empty path gives an empty parent, and the existence check then decides the
        // result.
        File templateJson = new File(TextUtils.isEmpty(absPath) ? "" : absPath, "template.json");
        if (!templateJson.exists()) {
            int retCode = 30003;
            mMainChannel.getLiteEngine().reportApiEvent("addBeautyFilter", retCode, null);
            Logging.w(TAG, "addBeautyFilter failed, " + templateJson.getAbsolutePath() + " not exist");
            return retCode;
        }
        return mMainChannel.getLiteEngine().addExtraTemplate(LiteSDKBeautyExtraTemplateType.kRTCBeautyExtraTemplateTypeFilter.getValue(), templateJson.getAbsolutePath());
    }

    @Override
    public void removeBeautyFilter() {
        if (checkUninitialized("removeBeautyFilter")) {
            return;
        }
        mMainChannel.getLiteEngine().removeExtraTemplate(LiteSDKBeautyExtraTemplateType.kRTCBeautyExtraTemplateTypeFilter.getValue());
    }

    @Override
    public int addBeautySticker(String absPath) {
        if (checkUninitialized("addBeautySticker path: " + absPath)) {
            Logging.w(TAG, "addBeautySticker failed, mMainChannel is null");
            return 30005;
        }
        File templateJson = new File(TextUtils.isEmpty(absPath) ? "" : absPath, "template.json");
        if (!templateJson.exists()) {
            int retCode = 30003;
            mMainChannel.getLiteEngine().reportApiEvent("addBeautySticker", retCode, null);
            Logging.w(TAG, "addBeautySticker failed, " + templateJson.getAbsolutePath() + " not exist");
            return retCode;
        }
        return mMainChannel.getLiteEngine().addExtraTemplate(LiteSDKBeautyExtraTemplateType.kRTCBeautyExtraTemplateTypeSticker.getValue(), templateJson.getAbsolutePath());
    }

    @Override
    public void removeBeautySticker() {
        if (checkUninitialized("removeBeautySticker")) {
            return;
        }
        mMainChannel.getLiteEngine().removeExtraTemplate(LiteSDKBeautyExtraTemplateType.kRTCBeautyExtraTemplateTypeSticker.getValue());
    }

    @Override
    public int addBeautyMakeup(String absPath) {
        if (checkUninitialized("addBeautyMakeup path: " + absPath)) {
            return 30005;
        }
        File templateJson = new File(TextUtils.isEmpty(absPath) ? "" : absPath, "template.json");
        if (!templateJson.exists()) {
            int retCode = 30003;
            mMainChannel.getLiteEngine().reportApiEvent("addBeautyMakeup", retCode, null);
            Logging.w(TAG, "addBeautyMakeup failed, " + templateJson.getAbsolutePath() + " not exist");
            return retCode;
        }
        return mMainChannel.getLiteEngine().addExtraTemplate(LiteSDKBeautyExtraTemplateType.kRTCBeautyExtraTemplateTypeMakeup.getValue(), templateJson.getAbsolutePath());
    }

    @Override
    public void removeBeautyMakeup() {
        if (checkUninitialized("removeBeautyMakeup")) {
            return;
        }
        mMainChannel.getLiteEngine().removeExtraTemplate(LiteSDKBeautyExtraTemplateType.kRTCBeautyExtraTemplateTypeMakeup.getValue());
    }

    /**
     * The camera, zoom, focus, exposure and torch calls that follow are forwarders. The boolean
     * queries return false before init; the int and long getters return 30005.
     */
    @Override
    public int enableSuperResolution(boolean enable) {
        if (checkUninitialized("enableSuperResolution: " + enable)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().enableSuperResolution(enable);
    }

    @Override
    public void setCameraZoomFactor(int zoomFactor) {
        if (checkUninitialized("setCameraZoomFactor: " + zoomFactor)) {
            return;
        }
        mMainChannel.getLiteEngine().setCameraZoomFactor(zoomFactor);
    }

    /**
     * The engine's zoom value is cast to int here, so any fractional part is truncated.
     */
    @Override
    public int getCameraMaxZoom() {
        if (checkUninitialized("getCameraMaxZoom")) {
            return 30005;
        }
        return (int) mMainChannel.getLiteEngine().getCameraMaxZoom();
    }

    @Override
    public int getCameraCurrentZoom() {
        Logging.i(TAG, "getCameraCurrentZoom");
        if (checkUninitialized(null)) {
            return 30005;
        }
        return (int) mMainChannel.getLiteEngine().getCameraCurrentZoom();
    }

    @Override
    public boolean isCameraZoomSupported() {
        if (checkUninitialized("isCameraZoomSupported")) {
            return false;
        }
        return mMainChannel.getLiteEngine().isCameraZoomSupported();
    }

    @Override
    public boolean isCameraFocusSupported() {
        if (checkUninitialized(null)) {
            return false;
        }
        return mMainChannel.getLiteEngine().isCameraFocusSupported();
    }

    @Override
    public int setCameraFocusPosition(float x, float y) {
        if (checkUninitialized("setCameraFocusPosition, x:" + x + " ,y:" + y)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setCameraFocusPosition(x, y);
    }

    @Override
    public boolean isCameraExposurePositionSupported() {
        if (checkUninitialized(null)) {
            return false;
        }
        return mMainChannel.getLiteEngine().isCameraExposurePositionSupported();
    }

    @Override
    public int setCameraExposurePosition(float x, float y) {
        if (checkUninitialized("setCameraExposurePosition, x:" + x + " ,y:" + y)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setCameraExposurePosition(x, y);
    }

    @Override
    public boolean isCameraTorchSupported() {
        if (checkUninitialized(null)) {
            return false;
        }
        return mMainChannel.getLiteEngine().isCameraTorchSupported();
    }

    @Override
    public int setCameraTorchOn(boolean isOn) {
        if (checkUninitialized("setCameraTorchOn: " + isOn)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setCameraTorchOn(isOn);
    }

    @Override
    public long getEffectDuration(int effectId) {
        if (checkUninitialized(null)) {
            return 30005L;
        }
        return mMainChannel.getLiteEngine().getEffectDuration(effectId);
    }

    @Override
    public long getEffectCurrentPosition(int effectId) {
        if (checkUninitialized(null)) {
            return 30005L;
        }
        return mMainChannel.getLiteEngine().getEffectCurrentPosition(effectId);
    }

    /**
     * Options are converted by LiteHelper before the engine starts mixing; the log text reads
     * option.path.
     */
    @Override
    public int startAudioMixing(NERtcCreateAudioMixingOption option) {
        if (checkUninitialized("startAudioMixing, path:" + option.path)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().startAudioMixing(LiteHelper.getLiteAudioMixingOption(option));
    }

    @Override
    public int setAudioMixingSendVolume(int volume) {
        if (checkUninitialized("setAudioMixingSendVolume")) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setAudioMixingSendVolume(volume);
    }

    @Override
    public int getAudioMixingSendVolume() {
        if (checkUninitialized(null)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().getAudioMixingSendVolume();
    }

    @Override
    public int setAudioMixingPlaybackVolume(int volume) {
        if (checkUninitialized("setAudioMixingPlaybackVolume:" + volume)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setAudioMixingPlaybackVolume(volume);
    }

    @Override
    public int getAudioMixingPlaybackVolume() {
        if (checkUninitialized(null)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().getAudioMixingPlaybackVolume();
    }

    @Override
    public int setAudioEffectPreset(int preset) {
        if (checkUninitialized("setAudioEffectPreset:" + preset)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setAudioEffectPreset(preset);
    }

    @Override
    public int setVoiceBeautifierPreset(int preset) {
        if (checkUninitialized("setVoiceBeautifierPreset:" + preset)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setVoiceBeautifierPreset(preset);
    }

    @Override
    public int setLocalVoicePitch(double pitch) {
        if (checkUninitialized("setLocalVoicePitch:" + pitch)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setLocalVoicePitch(pitch);
    }

    @Override
    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        if (checkUninitialized("setLocalVoiceEqualization, bandFrequency:" + bandFrequency + ", bandGain:" + bandGain)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setLocalVoiceEqualization(bandFrequency, bandGain);
    }

    /**
     * The null check comes before the init check. The six reverb fields are copied one by one into
     * the engine's parameter type, so a new field in NERtcReverbParam must also be copied here.
     */
    @Override
    public int setLocalVoiceReverbParam(NERtcReverbParam param) {
        if (param == null) {
            Logging.e(TAG, "setLocalVoiceReverbParam, param is null");
            return 30003;
        }
        if (checkUninitialized(null)) {
            return 30005;
        }
        LiteSDKReverbParam liteParam = new LiteSDKReverbParam();
        liteParam.wetGain = param.wetGain;
        liteParam.dryGain = param.dryGain;
        liteParam.damping = param.damping;
        liteParam.roomSize = param.roomSize;
        liteParam.decayTime = param.decayTime;
        liteParam.preDelay = param.preDelay;
        return mMainChannel.getLiteEngine().setLocalVoiceReverbParam(liteParam);
    }

    @Override
    public int setAudioMixingPitch(int pitch) {
        if (checkUninitialized("setAudioMixingPitch , pitch: " + pitch)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setAudioMixingPitch(pitch);
    }

    @Override
    public int getAudioMixingPitch() {
        if (checkUninitialized(null)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().getAudioMixingPitch();
    }

    @Override
    public long getAudioMixingDuration() {
        if (checkUninitialized(null)) {
            return 30005L;
        }
        return mMainChannel.getLiteEngine().getAudioMixingDuration();
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        if (checkUninitialized(null)) {
            return 30005L;
        }
        return mMainChannel.getLiteEngine().getAudioMixingCurrentPosition();
    }

    @Override
    public int setAudioMixingPosition(long position) {
        if (checkUninitialized("setAudioMixingPosition:" + position)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setAudioMixingPosition(position);
    }

    /**
     * Snapshots and live stream tasks are forwarded to the main channel along with the caller's
     * callbacks.
     */
    @Override
    public int takeLocalSnapshot(NERtcVideoStreamType streamType, NERtcTakeSnapshotCallback callback) {
        if (checkUninitialized("takeLocalSnapshot streamType: " + streamType + " ,callback: " + callback)) {
            return 30005;
        }
        return mMainChannel.takeLocalSnapshot(streamType, callback);
    }

    @Override
    public int takeRemoteSnapshot(long uid, NERtcVideoStreamType streamType, NERtcTakeSnapshotCallback callback) {
        if (checkUninitialized("takeRemoteSnapshot uid: " + uid + " ,streamType: " + streamType + " ,callback: " + callback)) {
            return 30005;
        }
        return mMainChannel.takeRemoteSnapshot(uid, streamType, callback);
    }

    @Override
    public int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, AddLiveTaskCallback addLiveTaskCallback) {
        if (checkUninitialized("addLiveStreamTask taskInfo:" + taskInfo + " \uff0ccallback: " + addLiveTaskCallback)) {
            return 30005;
        }
        return mMainChannel.addLiveStreamTask(taskInfo, addLiveTaskCallback);
    }

    @Override
    public int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback callback) {
        if (checkUninitialized("removeLiveStreamTask taskId:" + taskId + " \uff0ccallback: " + callback)) {
            return 30005;
        }
        return mMainChannel.removeLiveStreamTask(taskId, callback);
    }

    @Override
    public int updateLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, UpdateLiveTaskCallback updateLiveTaskCallback) {
        if (checkUninitialized("updateLiveStreamTask taskInfo:" + taskInfo + " \uff0ccallback: " + updateLiveTaskCallback)) {
            return 30005;
        }
        return mMainChannel.updateLiveStreamTask(taskInfo, updateLiveTaskCallback);
    }

    /**
     * The two-argument form passes false for the voice-activity flag.
     */
    @Override
    public int enableAudioVolumeIndication(boolean enable, int interval) {
        if (checkUninitialized("enableAudioVolumeIndication, enable:" + enable + ", interval:" + interval)) {
            return 30005;
        }
        return mMainChannel.enableAudioVolumeIndication(enable, interval, false);
    }

    @Override
    public int enableAudioVolumeIndication(boolean enable, int interval, boolean enableVad) {
        if (checkUninitialized("enableAudioVolumeIndication, enable:" + enable + ", interval:" + interval + ", enableVad: " + enableVad)) {
            return 30005;
        }
        return mMainChannel.enableAudioVolumeIndication(enable, interval, enableVad);
    }

    @Override
    public int setAudioFocusMode(int mode) {
        if (checkUninitialized("setAudioFocusMode: " + mode)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setAudioFocusMode(mode);
    }

    /**
     * The token, name and options are packed into one switch parameter by LiteHelper; the
     * two-argument form passes null options.
     */
    @Override
    public int switchChannel(String token, String channelName) {
        if (checkUninitialized("switchChannel token: " + token + " ,channelName: " + channelName)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().switchChannel(LiteHelper.getLiteSwitchParameter(token, channelName, null));
    }

    @Override
    public int switchChannel(String token, String channelName, NERtcJoinChannelOptions channelOptions) {
        if (checkUninitialized("switchChannel token: " + token + " ,channelName: " + channelName + ", channelOptions:" + channelOptions)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().switchChannel(LiteHelper.getLiteSwitchParameter(token, channelName, channelOptions));
    }

    /**
     * The spatializer calls that follow forward their arguments to the main channel unchanged.
     */
    @Override
    public int EnableSpatializer(boolean enable) {
        if (checkUninitialized("EnableSpatializer enable:" + enable)) {
            return 30005;
        }
        return mMainChannel.EnableSpatializer(enable);
    }

    @Override
    public int UpdateSpatializerSelfPosition(NERtcSpatializerPositionInfo positionInfo) {
        if (checkUninitialized("NERtcSpatializerPositionInfo info:" + positionInfo)) {
            return 30005;
        }
        return mMainChannel.UpdateSpatializerSelfPosition(positionInfo);
    }

    @Override
    public int UpdateSpatializerAudioRecvRange(int audible, int conversational, NERtcDistanceRolloffModel rollOff) {
        if (checkUninitialized("UpdateSpatializerAudioRecvRange audibleDistance:" + audible + " \uff0cconversationalDistance: " + conversational + ", rollOff: " + rollOff)) {
            return 30005;
        }
        return mMainChannel.UpdateSpatializerAudioRecvRange(audible, conversational, rollOff);
    }

    @Override
    public int SetSpatializerRoomProperty(NERtcSpatializerRoomProperty roomProperty) {
        if (checkUninitialized("NERtcSpatializerRoomProperty property:" + roomProperty)) {
            return 30005;
        }
        return mMainChannel.SetSpatializerRoomProperty(roomProperty);
    }

    @Override
    public int EnableSpatializerRoomEffects(boolean enable) {
        if (checkUninitialized("EnableSpatializerRoomEffects enable:" + enable)) {
            return 30005;
        }
        return mMainChannel.EnableSpatializerRoomEffects(enable);
    }

    @Override
    public int SetSpatializerRenderMode(NERtcSpatializerRenderMode renderMode) {
        if (checkUninitialized("SetSpatializerRenderMode mode:" + renderMode)) {
            return 30005;
        }
        return mMainChannel.SetSpatializerRenderMode(renderMode);
    }

    /**
     * A null config is not rejected: the engine receives true as the first argument with
     * LiteHelper's conversion of null. A non-null config is sent with false.
     */
    @Override
    public int setVideoCorrectionConfig(NERtcVideoCorrectionConfiguration config) {
        if (checkUninitialized("setVideoCorrectionConfig: " + config)) {
            return 30005;
        }
        if (config == null) {
            return mMainChannel.getLiteEngine().setLocalVideoCorrectionConfig(true, LiteHelper.getLiteVideoCorrection(null));
        }
        return mMainChannel.getLiteEngine().setLocalVideoCorrectionConfig(false, LiteHelper.getLiteVideoCorrection(config));
    }

    @Override
    public int enableVideoCorrection(boolean enable) {
        if (checkUninitialized("enableVideoCorrection: " + enable)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().enableLocalVideoCorrection(enable);
    }

    /**
     * The MediaProjection permission intent and the callback go to the channel together with the
     * enable flag.
     */
    @Override
    public int enableLoopbackRecording(boolean enable, Intent permission, MediaProjection.Callback callback) {
        if (checkUninitialized("enableLoopbackRecording, enable: " + enable + " intent: " + permission + " callback: " + callback)) {
            return 30005;
        }
        return mMainChannel.enableLoopbackRecording(enable, permission, callback);
    }

    @Override
    public int adjustLoopBackRecordingSignalVolume(int volume) {
        if (checkUninitialized("adjustLoopBackRecordingSignalVolume, volume: " + volume)) {
            return 30005;
        }
        return mMainChannel.adjustLoopBackRecordingSignalVolume(volume);
    }

    /**
     * Here the init check comes before the null check, so a null format gives 30005 before init
     * and 30003 after.
     */
    @Override
    public int setPlaybackAudioFrameParameters(NERtcAudioFrameRequestFormat parameters) {
        if (checkUninitialized("setRecordingAudioFrameParameters, format:" + parameters)) {
            return 30005;
        }
        if (parameters == null) {
            Logging.e(TAG, "setPlaybackAudioFrameParameters, invalid params");
            return 30003;
        }
        return mMainChannel.getLiteEngine().setPlaybackAudioFrameParameters(LiteHelper.getLiteAudioFrameRequestFormat(parameters));
    }

    @Override
    public int setRecordingAudioFrameParameters(NERtcAudioFrameRequestFormat parameters) {
        if (checkUninitialized("setRecordingAudioFrameParameters, format:" + parameters)) {
            return 30005;
        }
        if (parameters == null) {
            Logging.e(TAG, "setRecordingAudioFrameParameters, invalid params");
            return 30003;
        }
        return mMainChannel.getLiteEngine().setRecordingAudioFrameParameters(LiteHelper.getLiteAudioFrameRequestFormat(parameters));
    }

    @Override
    public int setMixedAudioFrameParameters(NERtcAudioFrameRequestFormat parameters) {
        if (checkUninitialized("setRecordingAudioFrameParameters, format:" + parameters)) {
            return 30005;
        }
        if (parameters == null) {
            Logging.e(TAG, "setMixedAudioFrameParameters, invalid params");
            return 30003;
        }
        return mMainChannel.getLiteEngine().setMixedAudioFrameParameters(LiteHelper.getLiteAudioFrameRequestFormat(parameters));
    }

    /**
     * A non-null observer is wrapped before reaching the engine; null is passed through to clear
     * it.
     */
    @Override
    public int setAudioFrameObserver(NERtcAudioFrameObserver observer) {
        if (checkUninitialized("setAudioFrameObserver, observer:" + observer)) {
            return 30005;
        }
        NERtcAudioFrameObserverWrapper wrapper = observer == null ? null : new NERtcAudioFrameObserverWrapper(observer);
        return mMainChannel.getLiteEngine().setAudioFrameObserver(wrapper);
    }

    @Override
    public int setAudioProcessObserver(NERtcAudioProcessObserver observer) {
        if (checkUninitialized("setAudioProcessObserver, observer:" + observer)) {
            return 30005;
        }
        return mMainChannel.setAudioProcessObserver(observer);
    }

    /**
     * Returns true while no main channel exists and logs the given text; callers pass null to skip
     * the log. It reads the volatile field without taking mEngineLock.
     */
    private boolean checkUninitialized(String methodName) {
        if (mMainChannel == null) {
            if (!TextUtils.isEmpty(methodName)) {
                Logging.e(TAG, "uninitialized " + methodName);
            }
            return true;
        }
        return false;
    }

    @Override
    public int updatePermissionKey(String key) {
        if (checkUninitialized("updatePermissionKey")) {
            return 30005;
        }
        return mMainChannel.updatePermissionKey(key);
    }

    @Override
    public int setupLocalVideoCanvas(IVideoRender rendererView) {
        if (checkUninitialized("setupLocalVideoCanvas: " + rendererView)) {
            return 30005;
        }
        return mMainChannel.setupLocalVideoCanvas(rendererView);
    }

    @Override
    public int setupRemoteVideoCanvas(IVideoRender rendererView, long nUid) {
        if (checkUninitialized("setupRemoteVideoCanvas render: " + rendererView + " uid: " + nUid)) {
            return 30005;
        }
        return mMainChannel.setupRemoteVideoCanvas(rendererView, nUid);
    }

    @Override
    public int setupRemoteSubStreamVideoCanvas(IVideoRender rendererView, long nUid) {
        if (checkUninitialized("setupRemoteSubStreamVideoCanvas render: " + rendererView + " uid: " + nUid)) {
            return 30005;
        }

        return mMainChannel.setupRemoteSubStreamVideoCanvas(rendererView, nUid);
    }

    /**
     * The single-argument form pushes with a null stream type, leaving its meaning to the channel.
     */
    @Override
    public boolean pushExternalVideoFrame(NERtcVideoFrame frame) {
        return pushExternalVideoFrame(null, frame);
    }

    @Override
    public boolean pushExternalVideoFrame(NERtcVideoStreamType streamType, NERtcVideoFrame frame) {
        // A null frame or format returns false before the lock is taken; only then is the init
        // state checked under mEngineLock.
        if (frame == null || frame.format == null) {
            Logging.i(TAG, "pushExternalVideoFrame frame or format is null");
            return false;
        }
        synchronized (mEngineLock) {
            if (checkUninitialized(null)) {
                return false;
            }
            return mMainChannel.pushExternalVideoFrame(streamType, frame);
        }
    }

    /**
     * All three of frame, codecType and frameType must be set. The stream type and frame are
     * converted by LiteHelper inside the lock.
     */
    @Override
    public int pushExternalVideoEncodedFrame(NERtcVideoStreamType streamType, NERtcVideoEncodedFrame frame) {
        if (frame == null || frame.codecType == null || frame.frameType == null) {
            Logging.i(TAG, "pushExternalVideoEncodedFrame frame or codecType or frameType is null");
            return 30003;
        }
        synchronized (mEngineLock) {
            if (checkUninitialized(null)) {
                return 30005;
            }
            return mMainChannel.getLiteEngine().pushExternalVideoEncodedFrame(LiteHelper.getLiteMediaStreamType(streamType), LiteHelper.getLiteVideoEncodedFrame(frame));
        }
    }

    /**
     * The audio dump, effect and mixing-control calls that follow forward to the main engine
     * object and return 30005 before init.
     */
    @Override
    public int startAudioDump() {
        if (checkUninitialized("startAudioDump")) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().startAudioDump();
    }

    @Override
    public int startAudioDumpWithType(int audioDumpType) {
        if (checkUninitialized("startAudioDumpWithType: " + audioDumpType)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().startAudioDumpWithType(audioDumpType);
    }

    @Override
    public int stopAudioDump() {
        if (checkUninitialized("stopAudioDump")) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().stopAudioDump();
    }

    /**
     * The effect option is converted by LiteHelper, and the effect id is passed through unchanged.
     */
    @Override
    public int playEffect(int effectId, NERtcCreateAudioEffectOption option) {
        if (checkUninitialized("playEffect:" + effectId + ", path:" + option.path)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().playEffect(effectId, LiteHelper.getLiteAudioEffectOption(option));
    }

    @Override
    public int setEffectSendVolume(int effectId, int volume) {
        Logging.i(TAG, "setEffectSendVolume, effectId:" + effectId + ", volume:" + volume);
        if (checkUninitialized(null)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setEffectSendVolume(effectId, volume);
    }

    @Override
    public int setEffectPlaybackVolume(int effectId, int volume) {
        if (checkUninitialized("setEffectPlaybackVolume, effectId:" + effectId + ", volume:" + volume)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setEffectPlaybackVolume(effectId, volume);
    }

    @Override
    public int getEffectSendVolume(int effectId) {
        if (checkUninitialized("getEffectSendVolume, effectId:" + effectId)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().getEffectSendVolume(effectId);
    }

    @Override
    public int getEffectPlaybackVolume(int effectId) {
        if (checkUninitialized(null)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().getEffectPlaybackVolume(effectId);
    }

    @Override
    public int getEffectPitch(int effectId) {
        if (checkUninitialized(null)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().getEffectPitch(effectId);
    }

    @Override
    public int setEffectPitch(int effectId, int pitch) {
        if (checkUninitialized("setEffectPitch, effectId:" + effectId + ", pitch:" + pitch)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setEffectPitch(effectId, pitch);
    }

    @Override
    public int setEarbackVolume(int volume) {
        if (checkUninitialized("setEarbackVolume, volume:" + volume)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setEarbackVolume(volume);
    }

    @Override
    public int enableEarback(boolean enable, int volume) {
        if (checkUninitialized("enableEarback, enabled:" + enable + ", volume:" + volume)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().enableEarback(enable, volume);
    }

    @Override
    public int setEffectPosition(int effectId, long position) {
        if (checkUninitialized("setEffectPosition, effectId:" + effectId + ", position:" + position)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setEffectPosition(effectId, position);
    }

    @Override
    public int pauseAudioMixing() {
        if (checkUninitialized("pauseAudioMixing")) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().pauseAudioMixing();
    }

    @Override
    public int resumeAudioMixing() {
        if (checkUninitialized("resumeAudioMixing")) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().resumeAudioMixing();
    }

    @Override
    public int pauseEffect(int effectId) {
        if (checkUninitialized("pauseEffect:" + effectId)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().pauseEffect(effectId);
    }

    @Override
    public int pauseAllEffects() {
        if (checkUninitialized("pauseAllEffects")) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().pauseAllEffects();
    }

    @Override
    public int resumeEffect(int effectId) {
        if (checkUninitialized("resumeEffect:" + effectId)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().resumeEffect(effectId);
    }

    @Override
    public int resumeAllEffects() {
        if (checkUninitialized("resumeAllEffects")) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().resumeAllEffects();
    }

    @Override
    public int stopAudioMixing() {
        if (checkUninitialized("stopAudioMixing")) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().stopAudioMixing();
    }

    @Override
    public int stopEffect(int effectId) {
        if (checkUninitialized("stopEffect:" + effectId)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().stopEffect(effectId);
    }

    @Override
    public int stopAllEffects() {
        if (checkUninitialized("stopAllEffects")) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().stopAllEffects();
    }

    /**
     * The three values go straight to the engine; the log text labels the third one quality.
     */
    @Override
    public int startAudioRecording(String filePath, int sampleRate, int channel) {
        if (checkUninitialized("startAudioRecording filePath: " + filePath + " ,sampleRate: " + sampleRate + " ,quality: " + channel)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().startAudioRecording(filePath, sampleRate, channel);
    }

    /**
     * The config's enums become plain ints: a null position or cycle time becomes 0. The position
     * is the enum's ordinal, so reordering the constants in NERtcAudioRecordingPosition changes
     * the value sent to the engine.
     */
    @Override
    public int startAudioRecordingWithConfig(NERtcAudioRecordingConfiguration config) {
        if (config == null) {
            Logging.e(TAG, "startAudioRecordingWithConfig invalid param");
            return 30003;
        }
        if (checkUninitialized("startAudioRecordingWithConfig")) {
            return 30005;
        }
        LiteEngine liteEngine = mMainChannel.getLiteEngine();
        NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition recordPosition = config.recordPosition;
        int position = recordPosition == null ? 0 : recordPosition.ordinal();
        NERtcAudioRecordingConfiguration.NERtcAudioRecordingCycleTime recordCycleTime = config.recordCycleTime;
        int cycleTime = recordCycleTime == null ? 0 : recordCycleTime.getValue();
        return liteEngine.startAudioRecordingWithConfig(config.recordFilePath, config.recordSampleRate, config.recordQuality, position, cycleTime);
    }

    @Override
    public int stopAudioRecording() {
        if (checkUninitialized("stopAudioRecording")) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().stopAudioRecording();
    }

    /**
     * Before init the device-mute setters return 30005 and the queries return false.
     */
    @Override
    public int setPlayoutDeviceMute(boolean mute) {
        if (checkUninitialized(null)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setPlayoutDeviceMute(mute);
    }

    @Override
    public boolean isPlayoutDeviceMute() {
        if (checkUninitialized(null)) {
            return false;
        }
        return mMainChannel.getLiteEngine().isPlayoutDeviceMute();
    }

    @Override
    public int setRecordDeviceMute(boolean mute) {
        if (checkUninitialized(null)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setRecordDeviceMute(mute);
    }

    @Override
    public boolean isRecordDeviceMute() {
        if (checkUninitialized(null)) {
            return false;
        }
        return mMainChannel.getLiteEngine().isRecordDeviceMute();
    }

    /**
     * Returns the live main channel, or null before init and after release; callers must check for
     * null.
     */
    public RtcChannelImpl getMainChannel() {
        return mMainChannel;
    }

    /**
     * Stream types and watermark configs are converted by LiteHelper before they reach the engine.
     */
    @Override
    public int setLocalVideoWatermarkConfigs(NERtcVideoStreamType streamType, NERtcVideoWatermarkConfig watermarkConfig) {
        if (checkUninitialized("setLocalVideoWatermarkConfigs type: " + streamType + " ,config: " + watermarkConfig)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setLocalVideoWatermarkConfigs(LiteHelper.getLiteMediaStreamType(streamType), LiteHelper.getLiteVideoWatermarkConfig(watermarkConfig));
    }

    @Override
    public int setLocalCanvasWatermarkConfigs(NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig config) {
        if (checkUninitialized("setLocalCanvasWatermarkConfigs type: " + streamType + " ,config: " + config)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setLocalCanvasWatermarkConfigs(LiteHelper.getLiteMediaStreamType(streamType), LiteHelper.getLiteCanvasWatermarkConfig(config));
    }

    @Override
    public int setRemoteCanvasWatermarkConfigs(long uid, NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig config) {
        if (checkUninitialized("setRemoteCanvasWatermarkConfigs uid: " + uid + " type: " + streamType + " ,config: " + config)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().setRemoteCanvasWatermarkConfigs(uid, LiteHelper.getLiteMediaStreamType(streamType), LiteHelper.getLiteCanvasWatermarkConfig(config));
    }

    /**
     * Enabling requires a background source; enabling with null reports and returns 30003.
     * Disabling accepts a null source, which is still converted and passed on.
     */
    @Override
    public int enableVirtualBackground(boolean enable, NERtcVirtualBackgroundSource backgroundSource) {
        if (checkUninitialized("enableVirtualBackground " + enable + ", " + backgroundSource)) {
            return 30005;
        }
        if ((enable && backgroundSource == null)) {
            Logging.e(TAG, "enableVirtualBackground invalid parameters");
            int retCode = 30003;
            mMainChannel.getLiteEngine().reportApiEvent("enableVirtualBackground", retCode, null);
            return retCode;
        }
        return mMainChannel.getLiteEngine().enableVirtualBackground(enable, LiteHelper.getLiteVirtualBackgroundSource(backgroundSource));
    }

    /**
     * The no-argument preview calls pass a null stream type, which getLiteMediaStreamType
     * converts.
     */
    @Override
    public int startVideoPreview(NERtcVideoStreamType streamType) {
        if (checkUninitialized("startVideoPreview streamType: " + streamType)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().startPreview(LiteHelper.getLiteMediaStreamType(streamType));
    }

    @Override
    public int startVideoPreview() {
        return startVideoPreview(null);
    }

    @Override
    public int stopVideoPreview() {
        return stopVideoPreview(null);
    }

    @Override
    public int stopVideoPreview(NERtcVideoStreamType streamType) {
        if (checkUninitialized("stopVideoPreview streamType: " + streamType)) {
            return 30005;
        }
        return mMainChannel.getLiteEngine().stopPreview(LiteHelper.getLiteMediaStreamType(streamType));
    }

    @Override
    public int setExternalVideoSource(boolean enabled) {
        return setExternalVideoSource(null, enabled);
    }

    /**
     * Forwards to the channel with the stream type first, the reverse of the argument order used
     * here.
     */
    @Override
    public int setExternalVideoSource(NERtcVideoStreamType streamType, boolean enabled) {
        if (checkUninitialized("setExternalVideoSource enable: " + enabled + ", streamType: " + streamType)) {
            return 30005;
        }
        return mMainChannel.setExternalVideoSource(streamType, enabled);
    }

    /**
     * Shuts down the GL thread created by the video-callback filter. The release of
     * mEglBaseVideoCallback is posted before the quit request, so it runs on the thread where that
     * EGL base was made current. The fields are cleared at once on the calling thread, so a later
     * filtered frame would start a new thread.
     */
    private void releaseEglHandler() {
        if (mEglHandler == null) {
            return;
        }
        Logging.i(TAG, "release egl handler start");
        mEglHandler.post(() -> {
            if (mEglBaseVideoCallback != null) {
                mEglBaseVideoCallback.release();
                mEglBaseVideoCallback = null;
            }
            Logging.i(TAG, "release egl handler end");
        });
        LooperUtils.quitSafely(mEglHandler);
        mCallbackDirectBuffer = null;
        mEglHandler = null;
    }

    /**
     * Splits the leftover keys. Keys prefixed "engine." or "lava." go into a new JSON object; that
     * object's text replaces mConfigEngineParam and is returned. Every other key is merged into
     * mSettingJson. A failure on one key is logged, and the loop moves on to the next. Example:
     * {"engine.x":1,"foo":true} returns {"engine.x":1} and adds foo to mSettingJson. Null is
     * returned when no prefixed key is present, and mConfigEngineParam is then left unchanged.
     */
    private String parseConfigEngineParameters(RtcParameters parameters) {
        if (parameters == null) return null;
        final Set<String> keys = parameters.keys();
        if (keys.isEmpty()) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        for (String key : keys) {
            try {
                if (key.startsWith("engine.") || key.startsWith("lava.")) {
                    jsonObject.put(key, parameters.getObject(key));
                    continue;
                }
                mSettingJson.put(key, parameters.getObject(key));
            } catch (Exception e) {
                Logging.e(TAG, "parseConfigEngineParameters:" + e.getMessage());
            }
        }
        if (jsonObject.length() > 0) {
            return mConfigEngineParam = jsonObject.toString();
        }
        return null;
    }

    private void printCommonInfo() {
        printNERTCInfo();
        printDeviceInfo();
    }

    /**
     * Logs the version fields at warning level, so they stay visible when info logging is filtered
     * out.
     */
    private void printNERTCInfo() {
        NERtcVersion version = NERtc.version();
        Logging.w(TAG, "nertc: {ver:" + version.versionName + "." + version.versionCode + ", rev:" + version.buildRevision +
                ", branch:" + version.buildBranch + ", date:" + version.buildDate + ", host:" + version.buildHost +
                ", type:" + version.buildType + ", env:" + version.serverEnv + "}");

        Logging.i(TAG, "submodules: {" +
                "lava:" + version.engineRevision + "}"
        );
    }

    /**
     * Logs the app package data and the device hardware. If gathering the data in the first block
     * fails, "Host: {Unknown}" is logged and nothing else is printed.
     */
    private void printDeviceInfo() {
        String packageName, packageVer;
        int packageCode, targetSdkVer;
        StringBuilder abis = new StringBuilder();
        double totalGB = 0d;
        double maxCpuFreq = 0d;
        try {
            Context context = ContextUtils.getContext();
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = pkgInfo.packageName;
            packageVer = pkgInfo.versionName;
            packageCode = pkgInfo.versionCode;
            targetSdkVer = pkgInfo.applicationInfo.targetSdkVersion;

            String[] supportedAbis;
            // Android versions before Lollipop only have the single CPU_ABI field, so it is
            // wrapped in a one-element array to give the same log format.
            if (Compatibility.runningOnLollipopOrHigher()) {
                supportedAbis = Build.SUPPORTED_ABIS;
            } else {
                supportedAbis = new String[]{Build.CPU_ABI};
            }
            abis.append("SUPPORTED_ABIS:");
            if (supportedAbis != null) {
                abis.append(Arrays.toString(supportedAbis));
            }
            long totalByte = AndroidDeviceInfo.getTotalMemory(context);
            // Bytes become gibibytes by dividing by 1024^3 (1073741824, which fits in an int); for
            // example, 4294967296 bytes gives 4.00.
            totalGB = (double) ((totalByte * 1.0) / (1024 * 1024 * 1024));
            int maxCpuFreqKHz = AndroidDeviceInfo.getCPUMaxFreqKHz();
            // The frequency is read in kHz and divided by 1,000,000 to get GHz; for example,
            // 2841600 kHz gives 2.84.
            maxCpuFreq = (double) ((maxCpuFreqKHz * 1.0) / (1000 * 1000));
        } catch (Exception e) {
            Logging.e(TAG, "Host: {Unknown}");
            return;
        }
        try {
            int pid = android.os.Process.myPid();
            int uid = android.os.Process.myUid();

            Logging.i(TAG, "App: {packageName:[" + packageName + "], version:" + packageVer + ", build:" + packageCode + ", targetSdkVer:" + targetSdkVer + ", pid:" + pid + ", uid:" + uid + "}");
            // Numbers are formatted with a fixed locale, so the decimal separator does not depend
            // on the device's locale.
            Logging.i(TAG, "Device: {MANUFACTURER:" + Build.MANUFACTURER + ", HARDWARE:" + Build.HARDWARE + ", CPU:" + AndroidDeviceInfo.getDeviceCpuName() + ", MODEL:" + Build.MODEL + ", BOARD:" +
                    Build.BOARD + ", SDK_INT:" + Build.VERSION.SDK_INT + ", " + abis.toString() + ", DISPLAY:" + Build.DISPLAY + ", CPUName: " + AndroidDeviceInfo.getDeviceCpuName() + ", Memory:" + String.format(Locale.CHINA, "%.2f", totalGB) + "GB" + ",GHZ:" + String.format(Locale.CHINA, "%.2f", maxCpuFreq) + "}");
        } catch (Exception e) {
            Logging.e(TAG, "Host: {Unknown}");
        }
    }
}
