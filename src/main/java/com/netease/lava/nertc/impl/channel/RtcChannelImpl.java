/*
 * Bridges the NERtcChannel API onto one LiteEngine per channel instance. Most calls log their
 * arguments, return 30005 once the engine has been released, convert SDK types through LiteHelper,
 * and hand the engine's result straight back. The constructor creates and initializes the engine
 * and appends the instance to a list shared by all channels; the first entry in that list supplies
 * the uid used by the token-only join, and the whole list is scanned to reject duplicate joins.
 * Externally pushed video is turned into I420 under mEngineLock, using per-stream buffers and GL
 * helpers kept in a map. A separate probe engine runs last-mile tests and blocks joining while it
 * is active, and release() tears everything down and removes the channel from the shared list.
 */
package com.netease.lava.nertc.impl.channel;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import compat.egl.util.factory.EglBaseFactory;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.impl.NERtcSinkWrapper;
import com.netease.lava.nertc.impl.lite.LiteHelper;
import com.netease.lava.nertc.impl.live.NERtcLiveStreamCallbackWrapper;
import com.netease.lava.nertc.impl.live.NERtcLiveStreamHelper;
import com.netease.lava.nertc.impl.stats.NERtcStatsObserverWrapper;
import com.netease.lava.nertc.impl.wrapper.NERtcSnapshotCallbackWrapper;
import com.netease.lava.nertc.sdk.LastmileProbeConfig;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcDataExternalFrame;
import com.netease.lava.nertc.sdk.NERtcExternalVideoRenderer;
import com.netease.lava.nertc.sdk.NERtcJoinChannelOptions;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver;
import com.netease.lava.nertc.sdk.audio.NERtcDistanceRolloffModel;
import com.netease.lava.nertc.sdk.audio.NERtcSpatializerPositionInfo;
import com.netease.lava.nertc.sdk.audio.NERtcSpatializerRenderMode;
import com.netease.lava.nertc.sdk.audio.NERtcSpatializerRoomProperty;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcExternalVideoRendererWrapper;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.EglBase14Impl;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.SurfaceViewRenderer;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.YuvConverter;
import com.netease.lava.webrtc.YuvHelper;
import com.netease.yunxin.lite.LiteEngine;
import com.netease.yunxin.lite.LiteEngineCenter;
import com.netease.yunxin.lite.LiteProbeEngine;
import com.netease.yunxin.lite.model.LiteSDKEngineConfig;
import com.netease.yunxin.lite.model.LiteSDKEngineParameter;
import com.netease.yunxin.lite.model.LiteSDKProbeConfig;
import com.netease.yunxin.lite.model.LiteSDKVideoCanvas;
import com.netease.yunxin.lite.model.LiteSDKVideoFrame;
import com.netease.yunxin.lite.util.CommonUtils;
import com.netease.yunxin.lite.util.LiteYuvHelper;
import com.netease.yunxin.lite.util.LooperUtils;
import com.netease.yunxin.lite.util.ThreadUtils;
import com.netease.yunxin.lite.video.VideoViewActionListener;
import com.netease.yunxin.lite.video.render.TextureViewRenderer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing VideoViewActionListener lets the local canvases registered here report mirror
 * changes back through mirrorChange, tagged with the value passed to setViewActionListener.
 */
public class RtcChannelImpl extends NERtcChannel implements VideoViewActionListener {
    /**
     * Log tag built as "RtcChannelImpl_" plus the channel name; setChannelName rebuilds it so
     * later log lines carry the new name.
     */
    private String TAG;
    /**
     * Becomes null only in release(); after that the guards in nearly every method return 30005,
     * or a neutral value, instead of touching the engine.
     */
    private LiteEngine mLiteEngine;
    /**
     * Non-null only between a successful startLastmileProbeTest and the matching stop or release;
     * while its state is nonzero, joinChannel refuses to join.
     */
    private LiteProbeEngine mProbeEngine;
    private String mChannelName;
    /**
     * Event sink handed to both the channel engine and the probe engine, so their callbacks all
     * arrive through the same wrapper and its SDK callbacks.
     */
    private final NERtcSinkWrapper mSinkWrapper = new NERtcSinkWrapper();
    /**
     * Serializes engine creation and teardown, sendData, both push paths and every access to
     * mExternalVideoMap, so a push never sees an engine that release() is halfway through
     * destroying.
     */
    private final Object mEngineLock = new Object();
    /**
     * List supplied by the creator and shared by every channel built with it; insertion order
     * matters because index 0 is treated as the main channel.
     */
    private final List<RtcChannelImpl> mChannelList;

    /**
     * Creating the instance starts a working engine at once, so every RtcChannelImpl must
     * eventually be released to destroy that engine and leave the shared list.
     */
    public RtcChannelImpl(String channelName, NERtcCallback callback, boolean isMainChannel, List<RtcChannelImpl> channels) {
        TAG = "RtcChannelImpl" + '_' + channelName;
        Logging.i(TAG, "new RtcChannelImpl");
        mChannelName = channelName;
        synchronized (mEngineLock) {
            // The engine is created with mSinkWrapper as its sink, so everything it reports is
            // routed through the wrapper configured just below.
            mLiteEngine = LiteEngineCenter.createEngine(new LiteSDKEngineConfig(), mSinkWrapper);
            mLiteEngine.initialize(new LiteSDKEngineParameter());
            // The callback and main-channel flag are set inside the same lock as engine creation,
            // so the wrapper is configured before any other locked method can use the engine.
            mSinkWrapper.setCallback(callback, isMainChannel);
        }
        mChannelList = channels;
        // The channel appends itself, so the first channel created on an empty list sits at index
        // 0 and becomes the main channel for getMainChannelUid.
        mChannelList.add(this);
    }

    /**
     * Reads the uid this channel's own engine reports; it throws if called after release, because
     * mLiteEngine is then null.
     */
    private long getChannelUid() {
        return mLiteEngine.getMainChannelUid();
    }

    /**
     * Returns the uid of whichever channel is first in the shared list, or 0 when the list is
     * empty. For a list [A, B], calling this on B yields A's engine uid, which is how the
     * token-only joinChannel reuses the main channel's identity.
     */
    public long getMainChannelUid() {
        if (mChannelList.size() > 0) {
            return mChannelList.get(0).getChannelUid();
        }
        return 0L;
    }

    /**
     * Answers false for a released channel instead of dereferencing the null engine, so released
     * channels never block a join.
     */
    private boolean isChannelJoinedWithUserId(String channelName,long uid){
        if (mLiteEngine == null) {
            return false;
        }
        return mLiteEngine.isChannelJoinedWithUserId(channelName, uid);
    }
    /**
     * Asks every channel in the shared list, this one included, whether its engine is in
     * channelName as uid; any single match makes joinChannel refuse with 30004.
     */
    public boolean checkHasJoined(String channelName, long uid) {
        for (RtcChannelImpl impl : mChannelList) {
            if(impl.isChannelJoinedWithUserId(channelName,uid)){
                return true;
            }
        }
        return false;
    }

    /**
     * Only takes effect when this instance was constructed as the main channel; on any other
     * channel the call is logged and then ignored.
     */
    public void setMainChannelNERtcCallback(NERtcCallback callback) {
        Logging.i(TAG, "setMainChannelNERtcCallback  ,callback: " + callback);
        if (mSinkWrapper.isMainChannel()) {
            mSinkWrapper.setCallback(callback, true);
        }
    }

    /**
     * 频道回调
     *
     * @param callback 频道回调
     */
    @Override
    public void setChannelCallback(NERtcChannelCallback callback) {
        Logging.i(TAG, "setChannelCallback: " + callback);
        // Stored in the sink wrapper rather than in the engine, so it can be set even after the
        // engine has been released.
        mSinkWrapper.setChannelCallback(callback);
    }

    /**
     * 设置频道名称
     *
     * @param channelName 频道名称
     */
    public void setChannelName(String channelName) {
        // Only the local copy changes; the engine is not told. joinChannel and checkHasJoined use
        // this name, while getChannelName still prefers a non-empty name reported by the engine.
        TAG = "RtcChannelImpl" + '_' + channelName;
        mChannelName = channelName;
    }

    /**
     * Gives callers the raw engine, which is null after release(), so callers must check it before
     * use.
     */
    public LiteEngine getLiteEngine(){
        return mLiteEngine;
    }

    @Override
    public int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback callback) {
        Logging.i(TAG, "removeLiveStreamTask taskId:" + taskId + " ，callback: " + callback);
        if (mLiteEngine == null) {
            return 30005;
        }
        // The callback is wrapped so the engine's task result reaches the SDK-level
        // DeleteLiveTaskCallback.
        return mLiteEngine.removeLiveStreamTask(taskId, new NERtcLiveStreamCallbackWrapper(callback));
    }

    @Override
    public int updateLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, UpdateLiveTaskCallback callback) {
        Logging.i(TAG, "updateLiveStreamTask taskInfo:" + taskInfo + " ，callback: " + callback);
        if (mLiteEngine == null) {
            return 30005;
        }

        // The SDK task description is converted into the engine's own form, and the update
        // callback is wrapped the same way as in removeLiveStreamTask.
        return mLiteEngine.updateLiveStreamTask(NERtcLiveStreamHelper.convertLiveStreamTaskInfo(taskInfo), new NERtcLiveStreamCallbackWrapper(callback));
    }

    @Override
    public int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, AddLiveTaskCallback callback) {

        Logging.i(TAG, "addLiveStreamTask taskInfo:" + taskInfo + " ，callback: " + callback);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Same conversion and wrapping as updateLiveStreamTask; what happens to a null taskInfo
        // depends on the helper.
        return mLiteEngine.addLiveStreamTask(NERtcLiveStreamHelper.convertLiveStreamTaskInfo(taskInfo), new NERtcLiveStreamCallbackWrapper(callback));
    }

    /**
     * 设置音频处理的监听器
     *
     * @param observer 音频处理监听器
     * @return 0：方法调用成功<p/>
     */
    public int setAudioProcessObserver(NERtcAudioProcessObserver observer) {
        Logging.i(TAG, "setAudioProcessObserver, observer:" + observer);
        // The observer lives in the sink wrapper, not in the engine, so this call needs no engine
        // and always returns 0.
        mSinkWrapper.setAudioProcessObserver(observer);
        return 0;
    }

    /**
     * 是否开启空间音频模式。
     *
     * @param enable true：开启; false：关闭
     */
    @Override
    public int EnableSpatializer(boolean enable) {
        Logging.i(TAG, "EnableSpatializer enable:" + enable);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Spatializer switch passed straight to the engine; the room-effect, render-mode and range
        // settings below go to the same engine.
        return mLiteEngine.EnableSpatializer(enable);
    }

    /**
     * 是否开启空间音频的房间效果
     *
     * @param enable true：开启; false：关闭
     */
    @Override
    public int EnableSpatializerRoomEffects(boolean enable) {
        Logging.i(TAG, "EnableSpatializerRoomEffects enable:" + enable);
        if (mLiteEngine == null) {
            return 30005;
        }

        return mLiteEngine.EnableSpatializerRoomEffects(enable);
    }

    /**
     * 配置空间音频的渲染模式
     *
     * @param mode 渲染模式
     */
    @Override
    public int SetSpatializerRenderMode(NERtcSpatializerRenderMode mode) {
        Logging.i(TAG, "NERtcSpatializerRenderMode mode:" + mode);
        if (mLiteEngine == null) {
            return 30005;
        }

        // The SDK render-mode enum is mapped to the engine's value by LiteHelper before the call.
        return mLiteEngine.SetSpatializerRenderMode(LiteHelper.getLiteSpatializerRenderMode(mode));
    }

    /**
     * SetSpatializerRoomProperty
     *
     * @param room_property 房间属性
     */
    @Override
    public int SetSpatializerRoomProperty(NERtcSpatializerRoomProperty room_property) {

        Logging.i(TAG, "NERtcSpatializerRoomProperty room_property:" + room_property);
        if (mLiteEngine == null) {
            return 30005;
        }

        // The room property object is converted by LiteHelper into the engine's representation.
        return mLiteEngine.SetSpatializerRoomProperty(LiteHelper.getLiteSpatializerRoomProperty(room_property));
    }

    /**
     * 更新音频距离参数
     *
     * @param audible_distance          最小可听距离
     * @param conversational_distance   正常对话距离
     * @param roll_off                  听觉距离衰减模型
     */
    @Override
    public int UpdateSpatializerAudioRecvRange(int audible_distance, int conversational_distance, NERtcDistanceRolloffModel roll_off) {
        Logging.i(TAG, "UpdateSpatializerAudioRecvRange audible_distance:" + audible_distance + " ，conversational_distance: " + conversational_distance + ", roll_off: " + roll_off);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Both distances are passed unchanged; only the roll-off model is converted through
        // LiteHelper.
        return mLiteEngine.UpdateSpatializerAudioRecvRange(audible_distance, conversational_distance, LiteHelper.getLiteDistanceRolloffModel(roll_off));
    }

    /**
     * 更新扬声器的方位和头部的方位等信息
     *
     * @param positionInfo 位置信息
     */
    @Override
    public int UpdateSpatializerSelfPosition(NERtcSpatializerPositionInfo positionInfo) {
        Logging.i(TAG, "UpdateSpatializerSelfPosition:" + positionInfo);
        if (mLiteEngine == null) {
            return 30005;
        }

        // The four position and orientation fields are read without a null check, so positionInfo
        // must not be null here.
        return mLiteEngine.UpdateSpatializerSelfPosition(positionInfo.mSpeakerPosition, positionInfo.mSpeakerQuaternion,
                positionInfo.mHeadPosition, positionInfo.mHeadQuaternion);
    }

    /**
     * 调节通话中指定用户在本端的播放音量。
     *
     * @param uid    用户Id
     * @param volume 播放音量
     */
    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        Logging.i(TAG, "adjustUserPlaybackSignalVolume uid: " + uid + " ,volume: " + volume);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Volume is passed through with no range check in this class, so any clamping happens in
        // the engine.
        return mLiteEngine.adjustUserPlaybackSignalVolume(uid, volume);
    }

    /**
     * 调节声卡采集的录音音量。
     *
     * @param volume 录音信号音量
     */
    @Override
    public int adjustLoopBackRecordingSignalVolume(int volume) {
        Logging.i(TAG, "adjustLoopBackRecordingSignalVolume, volume: " + volume);
        if (mLiteEngine == null) {
            return 30005;
        }

        // The SDK's LoopBack spelling maps to the engine's adjustLoopbackRecordingSignalVolume.
        return mLiteEngine.adjustLoopbackRecordingSignalVolume(volume);
    }

    /**
     * 调节本地播放的所有远端用户混音后的音量。
     *
     * @param volume 播放信号音量
     */
    @Override
    public int adjustChannelPlaybackSignalVolume(int volume) {
        Logging.i(TAG, "adjustChannelPlaybackSignalVolume, volume: " + volume);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Applies to the mix of all remote users on this channel's engine, not to a single uid.
        return mLiteEngine.adjustChannelPlaybackSignalVolume(volume);
    }

    /**
     * 设置频道模式。
     *
     * @param channelProfile 频道模式
     */
    @Override
    public int setChannelProfile(int channelProfile) {
        Logging.i(TAG, "setChannelProfile: " + channelProfile);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Profile value is forwarded unchanged; this class does no validation of it.
        return mLiteEngine.setChannelProfile(channelProfile);
    }

    /**
     * 调整用户角色
     *
     * @param role 用户角色类型
     */
    @Override
    public int setClientRole(int role) {
        Logging.i(TAG, "setClientRole: " + role);
        if (mLiteEngine == null) {
            return 30005;
        }

        // The SDK's client role maps onto the engine's setUserRole with the same integer.
        return mLiteEngine.setUserRole(role);
    }

    /**
     * 是否开启语音音量提示。
     *
     * @param enable   是否开启语音音量提示
     * @param interval 语音音量提示的间隔
     * @param vad      是否开启人声检测
     */
    @Override
    public int enableAudioVolumeIndication(boolean enable, int interval, boolean vad) {
        Logging.i(TAG, "enableAudioVolumeIndication, enable:" + enable + ", interval:" + interval + ", enableVad: " + vad);
        if (mLiteEngine == null) {
            return 30005;
        }

        // interval and vad are forwarded unchanged alongside the enable flag.
        return mLiteEngine.enableAudioVolumeIndication(enable, interval, vad);
    }


    @Override
    public String getChannelName() {
        // A released channel still answers with the last locally stored name.
        if (mLiteEngine == null) {
            return mChannelName;
        }
        String channelName = mLiteEngine.getChannelName();
        // The engine's name wins when it has one; TextUtils.isEmpty also covers null, so before
        // joining, when the engine may report nothing, the local mChannelName is returned.
        return TextUtils.isEmpty(channelName) ? mChannelName : channelName;
    }

    @Override
    public int enableLocalData(boolean enable) {
        Logging.i(TAG, "enableLocalData enabled: " + enable);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Local data-channel switch passed through; sendData below depends on it for actually
        // sending.
        return mLiteEngine.enableLocalData(enable);
    }

    @Override
    public int subscribeRemoteData(boolean subscribe, long userId) {
        Logging.i(TAG, "subscribeRemoteData subscribe: " + subscribe + " , userID: " + userId);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Per-user data subscription; userId is forwarded unchanged.
        return mLiteEngine.subscribeRemoteData(subscribe, userId);
    }

    @Override
    public int sendData(NERtcDataExternalFrame frame) {
        // Runs under mEngineLock so release() cannot null the engine between the null check and
        // the send.
        synchronized (mEngineLock) {
            if (mLiteEngine == null) {
                return 30005;
            }
            // Checks run in order: released engine gives 30005, then a null frame or zero size
            // gives 30003, then an oversize frame gives 30123.
            if (frame == null) {
                Logging.e(TAG, "data frame is null");
                return 30003;
            }
            if (frame.dataSize == 0) {
                Logging.e(TAG, "data size is 0");
                return 30003;
            }
            //kDataSizeLimit
            if (frame.dataSize > 128000) {
                Logging.e(TAG, "data size is overflow");
                return 30123;
            }
            // Only externalData and dataSize are forwarded; any other fields of the frame are not
            // used here.
            return mLiteEngine.sendData(frame.externalData, frame.dataSize);
        }
    }

    @Override
    public int setLocalPublishFallbackOption(int option) {
        Logging.i(TAG, "setLocalPublishFallbackOption option: " + option);
        if (mLiteEngine == null) {
            return 30005;
        }

        // The SDK's local publish fallback maps to the engine's setPublishFallbackOption.
        return mLiteEngine.setPublishFallbackOption(option);
    }

    @Override
    public int setRemoteSubscribeFallbackOption(int option) {
        Logging.i(TAG, "setRemoteSubscribeFallbackOption option: " + option);
        if (mLiteEngine == null) {
            return 30005;
        }

        // The SDK's remote subscribe fallback maps to the engine's setSubscribeFallbackOption.
        return mLiteEngine.setSubscribeFallbackOption(option);
    }

    @Override
    public int setLocalMediaPriority(int priority, boolean isPreemptive) {
        Logging.i(TAG, "setLocalMediaPriority priority: " + priority + " ,isPreemptive: " + isPreemptive);
        if (mLiteEngine == null) {
            return 30005;
        }

        // priority and isPreemptive are forwarded unchanged.
        return mLiteEngine.setLocalMediaPriority(priority, isPreemptive);
    }

    /**
     * Describes the caller's packed pixel buffer to the engine by filling plane offsets, strides
     * and total length from width and height. For a 640x480 I420 frame, Y starts at 0 with stride
     * 640, U at 307200 with stride 320, V at 384000 with stride 320, and the buffer is 460800
     * bytes. Integer division truncates, so a width of 641 yields a chroma stride of 320.
     */
    private void convertVideoFrame(NERtcVideoFrame videoFrame, LiteSDKVideoFrame videoFrame1) {
        switch (videoFrame.format) {
            case I420:
                videoFrame1.videoFormat = 0;
                videoFrame1.plane_count = 3;
                // I420 is described as three consecutive planes, with the two chroma planes at
                // half width.
                videoFrame1.offset[0] = 0;
                videoFrame1.stride[0] = videoFrame.width;
                videoFrame1.offset[1] = videoFrame.width*videoFrame.height;
                videoFrame1.stride[1] = videoFrame.width / 2;
                videoFrame1.offset[2] = videoFrame.width * videoFrame.height * 5 / 4;
                videoFrame1.stride[2] = videoFrame.width / 2;
                videoFrame1.buffer_length = videoFrame.width * videoFrame.height * 3 / 2;
                break;
            case NV21:
                // NV21 keeps a second plane at the end of luma with full-width stride, since the
                // two chroma samples are interleaved.
                videoFrame1.videoFormat = 2;
                videoFrame1.plane_count = 2;
                videoFrame1.offset[0] = 0;
                videoFrame1.stride[0] = videoFrame.width;
                videoFrame1.offset[1] = videoFrame.width*videoFrame.height;
                videoFrame1.stride[1] = videoFrame.width;
                videoFrame1.buffer_length = videoFrame.width * videoFrame.height * 3 / 2;
                break;
            case RGBA:
                // RGBA is one packed region with four bytes per pixel, so a 640x480 frame occupies
                // 1228800 bytes.
                videoFrame1.videoFormat = 4;
                videoFrame1.plane_count = 2;
                videoFrame1.offset[0] = 0;
                videoFrame1.stride[0] = videoFrame.width * 4;
                videoFrame1.buffer_length = videoFrame.width * videoFrame.height * 4;
                break;
        }
        videoFrame1.width = videoFrame.width;
        videoFrame1.height = videoFrame.height;
        videoFrame1.rotation = videoFrame.rotation;
        // The engine frame refers to the caller's array directly; no copy is made here, so the
        // array must stay unchanged until the push returns.
        videoFrame1.buffer = videoFrame.data;
        // The timestamp is the wall-clock time of conversion, not any time carried by the incoming
        // frame.
        videoFrame1.timestamp = System.currentTimeMillis();
    }
    /**
     * Per-stream scratch state for pushExternalVideoFrame: reusable I420 buffers plus the thread,
     * handler, EGL context and converter used to read textures back to memory. The private
     * constructor means instances are created only by createExternalVideo.
     */
    public static class ExternalVideoInfo {
        /**
         * Reused destination for converted frames; it is reallocated only when the frame size
         * changes.
         */
        public byte[] rawI420;
        /**
         * Direct buffer that YuvHelper.I420Copy writes into before the bytes are copied into
         * rawI420.
         */
        public ByteBuffer byteBuffer;//buffer for GL frame
        /**
         * Handler on which texture conversion runs; it is created lazily by the first texture
         * frame and is null until then.
         */
        public Handler eglHandler;
        /**
         * Set only when the pushing thread had no Looper; the release path joins it and quits its
         * looper.
         */
        private HandlerThread eglThread;
        /**
         * Pbuffer-backed EGL context that shares the pusher's current context, created and made
         * current on eglThread.
         */
        public EglBase externalEglBase;
        public YuvConverter yuvConverter;

        private ExternalVideoInfo() {
        }
    }

    /**
     * Entries exist only for stream types whose external source was enabled successfully; the null
     * key, which HashMap allows, serves the overloads that take no stream type.
     */
    private final HashMap<NERtcVideoStreamType, ExternalVideoInfo> mExternalVideoMap = new HashMap<>();

    /**
     * Any existing entry is released first, so re-enabling a source frees its old GL thread and
     * buffers; the nested call re-enters mEngineLock, which Java monitors allow.
     */
    private void createExternalVideo(NERtcVideoStreamType streamType) {
        synchronized (mEngineLock) {
            releaseExternalVideo(streamType);
            ExternalVideoInfo info = new ExternalVideoInfo();
            mExternalVideoMap.put(streamType, info);
        }
    }

    /**
     * Does nothing when the stream has no entry. The entry is removed from the map even when no GL
     * resources were ever created.
     */
    private void releaseExternalVideo(NERtcVideoStreamType streamType) {
        synchronized (mEngineLock) {
            ExternalVideoInfo videoInfo = mExternalVideoMap.get(streamType);
            if (videoInfo == null) {
                return;
            }
            if (videoInfo.eglHandler != null) {
                Logging.i(TAG, "release egl handler start");
                // The release task is posted before the quit request, so it is queued ahead of it.
                // The converter, while its context is still current, and then the EGL base are
                // freed on the thread that created them.
                videoInfo.eglHandler.post(() -> {
                    if (videoInfo.yuvConverter != null) {
                        videoInfo.yuvConverter.release();
                        videoInfo.yuvConverter = null;
                    }

                    if (videoInfo.externalEglBase != null) {
                        videoInfo.externalEglBase.release();
                        videoInfo.externalEglBase = null;
                    }
                    Logging.i(TAG, "release egl handler end");
                });

                // The looper is quit only when this class started the thread; when eglHandler
                // wraps the pusher's own looper, that looper is left running and simply executes
                // the posted cleanup.
                if (videoInfo.eglThread != null) {
                    LooperUtils.quitSafely(videoInfo.eglHandler);
                }
                videoInfo.eglHandler = null;
                if (videoInfo.eglThread != null) {
                    try {
                        // Waits up to 200 of Thread.join's milliseconds; if interrupted, eglThread
                        // stays set, but the entry is still dropped from the map below.
                        videoInfo.eglThread.join(200);
                        videoInfo.eglThread = null;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            mExternalVideoMap.remove(streamType);
        }
    }

    @Override
    public boolean pushExternalVideoFrame(NERtcVideoFrame videoFrame) {
        // Uses the null stream key, so it only succeeds after the no-type
        // setExternalVideoSource(true) has created that entry.
        return pushExternalVideoFrame(null, videoFrame);
    }

    @Override
    public boolean  pushExternalVideoFrame(NERtcVideoStreamType streamType, NERtcVideoFrame videoFrame) {

        // The whole conversion, including a texture readback on another thread, happens while
        // holding mEngineLock, so release() and other pushes wait until this frame has been handed
        // to the engine.
        synchronized (mEngineLock) {
            ExternalVideoInfo info = mExternalVideoMap.get(streamType);
            // Returns false without touching the frame when the engine is gone or no external
            // source was enabled for this stream type.
            if (mLiteEngine == null || info == null) {
                return false;
            }

            LiteSDKVideoFrame videoFrame1 = new LiteSDKVideoFrame();
            switch (videoFrame.format) {
                case I420:
                    convertVideoFrame(videoFrame, videoFrame1);
                    break;
                case NV21:
                case RGBA:
                    // The I420 target is width*height*3/2 bytes; for 1280x720 that is 1382400, and
                    // the array is reused until a frame of another size arrives.
                    if (info.rawI420 == null || info.rawI420.length != videoFrame.width * videoFrame.height * 3 / 2) {
                        info.rawI420 = new byte[videoFrame.width * videoFrame.height * 3 / 2];
                    }
                    // 4: RGBA to I420, 2: NV21 to I420
                    int nativeFormat = videoFrame.format == NERtcVideoFrame.Format.RGBA ? 4 : 2;
                    LiteYuvHelper.nativeToI420(videoFrame.data, nativeFormat, videoFrame.width, videoFrame.height, info.rawI420);

                    // The caller's frame object is rewritten: its data now points at the shared
                    // rawI420 array and its format becomes I420, so the same object is treated as
                    // I420 if it is pushed again.
                    videoFrame.data = info.rawI420;
                    videoFrame.format = NERtcVideoFrame.Format.I420;
                    convertVideoFrame(videoFrame, videoFrame1);
                    break;
                case TEXTURE_OES:
                case TEXTURE_RGB:
                    // The first texture frame chooses where conversion runs. A thread without a
                    // Looper gets a dedicated HandlerThread with its own EGL context; a thread
                    // with a Looper gets a handler on that looper and no EGL context from this
                    // class, so its own current context is used.
                    if (info.eglHandler == null) {
                        if (Looper.myLooper() == null) {
                            info.eglThread = new HandlerThread("NERtc_External_GLThread");
                            info.eglThread.start();
                            info.eglHandler = new Handler(info.eglThread.getLooper());
                            info.yuvConverter = new YuvConverter();
                            // The current context is read here, on the pushing thread, because EGL
                            // contexts are bound per thread; the new context created on eglThread
                            // shares with it so it can read the caller's texture.
                            EGLContext sharedEGLContext = EGL14.eglGetCurrentContext();
                            // The EGL setup runs on eglThread so that the context is current on
                            // the same thread that later serves eglHandler and the converter.
                            ThreadUtils.runOnThreadBlocking(info.eglHandler, () -> {
                                if (info.externalEglBase == null) {
                                    info.externalEglBase = EglBaseFactory.createEglBaseWithContext(new EglBase14Impl.Context(sharedEGLContext), EglBase.ConfigType.kConfigType_PIXEL_BUFFER);
                                    info.externalEglBase.createDummyPbufferSurface();
                                    info.externalEglBase.makeCurrent();
                                }

                            });

                        } else {
                            info.eglHandler = new Handler();
                            info.yuvConverter = new YuvConverter();
                        }
                    }
                    // TEXTURE_RGB maps to an RGB texture buffer and TEXTURE_OES to an OES one,
                    // which decides how the converter samples the texture.
                    final VideoFrame.TextureBuffer.Type bufferType =
                            (videoFrame.format == NERtcVideoFrame.Format.TEXTURE_RGB) ? VideoFrame.TextureBuffer.Type.RGB : VideoFrame.TextureBuffer.Type.OES;
                    // The buffer wraps the caller's texture id and transform matrix; its toI420
                    // conversion is carried out by yuvConverter through eglHandler.
                    final VideoFrame.Buffer buffer = new TextureBufferImpl(
                            videoFrame.width,
                            videoFrame.height,
                            bufferType,
                            videoFrame.textureId,
                            RendererCommon.convertMatrixToAndroidGraphicsMatrix(videoFrame.transformMatrix),
                            info.eglHandler,
                            info.yuvConverter,
                            null);
                    final VideoFrame.I420Buffer i420Buffer = buffer.toI420();

                    // A failed readback returns false before anything is pushed, and the caller's
                    // frame keeps its texture format.
                    if (i420Buffer == null) {
                        return false;
                    }

                    // A freshly allocated direct buffer has limit equal to capacity, and reading
                    // it back moves only its position, so comparing limit against w*h*3/2 decides
                    // whether the size changed; rawI420 is resized to match at the same time.
                    if(info.byteBuffer == null || info.byteBuffer.limit() != buffer.getWidth()*buffer.getHeight()*3/2){
                        info.byteBuffer = ByteBuffer.allocateDirect(buffer.getWidth() * buffer.getHeight()*3/2);
                        info.rawI420 = new byte[info.byteBuffer.capacity()];
                    }
                    // Position is reset before the copy and again before reading back, so get
                    // fills all of rawI420 starting from the first byte.
                    info.byteBuffer.position(0);
                    YuvHelper.I420Copy(i420Buffer.getDataY(),i420Buffer.getStrideY(),i420Buffer.getDataU(),
                            i420Buffer.getStrideU(),i420Buffer.getDataV(),i420Buffer.getStrideV(), info.byteBuffer,videoFrame.width,videoFrame.height);
                    info.byteBuffer.position(0);

                    info.byteBuffer.get(info.rawI420);
                    videoFrame.data = info.rawI420;
                    // Both buffers are released only after their pixels have been copied into
                    // rawI420, which the engine frame then references.
                    i420Buffer.release();
                    buffer.release();

                    videoFrame.format = NERtcVideoFrame.Format.I420;
                    convertVideoFrame(videoFrame, videoFrame1);
                    break;
                default:
                    break;
            }
            // True only when the engine accepts the frame with a result of 0; the stream type is
            // mapped to the engine's media stream type.
            return mLiteEngine.pushExternalVideoFrame(LiteHelper.getLiteMediaStreamType(streamType), videoFrame1) == 0;
        }
    }

    /**
     * Runs under mEngineLock like sendData; type is forwarded to the engine unchanged and frame
     * fields are passed individually.
     */
    public int pushExternalAudioFrame(NERtcAudioExternalFrame frame, int type) {

        synchronized (mEngineLock) {
            if (mLiteEngine == null) {
                return 30005;
            }

            if (frame == null) {
                Logging.e(TAG, "frame is null");
                return 30003;
            }

            return mLiteEngine.pushExternalAudioFrame(frame.audioData, frame.samplesPerChannel,
                    frame.sampleRate, frame.numberOfChannels, frame.syncTimestamp, type);
        }
    }

    /**
     * 开启或关闭外部视频源<p/>
     *
     * @param enable true, 开启外部视频源输入模块<br />
     *               false, 关闭外部视频源输入模块<br />
     * @return 0：方法调用成功<br>
     * 其它：方法调用失败 <br>
     */
    @Override
    public int setExternalVideoSource(boolean enable) {
        // The no-type overload uses the null key, which is the entry pushExternalVideoFrame
        // without a stream type looks up.
        return setExternalVideoSource(null, enable);
    }

    @Override
    public int setExternalVideoSource(NERtcVideoStreamType streamType, boolean enable) {
        Logging.i(TAG, "setExternalVideoSource, enable: " + enable + ", streamType: " + streamType);
        if (mLiteEngine == null) {
            return 30005;
        }

        // The engine is switched first. Enabling creates the map entry only when rc is 0, so a
        // failed enable leaves pushes returning false; disabling releases the entry whatever rc
        // the engine returned.
        int rc = mLiteEngine.setExternalVideoSource(enable, LiteHelper.getLiteMediaStreamType(streamType));
        if (enable) {
            if (rc == 0) {
                createExternalVideo(streamType);
            }
        } else {
            releaseExternalVideo(streamType);
        }
        return rc;
    }

    /**
     * 开启或关闭外部音频源<p/>
     *
     * @param enable      true, 开启外部音频源输入模块<br />
     *                    false, 关闭外部音频源输入模块<br />
     * @param sampleRate  外部音频源采样率
     * @param numChannels 外部音频源声道数
     * @return 0：方法调用成功<br>
     * 其它：方法调用失败 <br>
     */
    public int setExternalAudioSource(boolean enable, int sampleRate, int numChannels) {
        Logging.i(TAG, "setExternalAudioSource, enable:" + enable + ", sampleRate:" + sampleRate + ", channels:" + numChannels);
        if (mLiteEngine == null) {
            return 30005;
        }

        // The extra 0 is forwarded to the engine as given; sampleRate and numChannels are not
        // validated here.
        return mLiteEngine.setExternalAudioSource(enable, sampleRate, numChannels, 0);
    }

    /**
     * 传入新的 token，用于更新权鉴 token<p>
     *
     * @param permissionKey 权鉴 token。
     * @return 0：方法调用成功<br>
     * 其它：方法调用失败 <br>
     */
    @Override
    public int updatePermissionKey(String permissionKey) {
        // Only the first third of the key is logged; a 30-character key logs its first 10
        // characters, and a null key logs "null".
        Logging.i(TAG, "updatePermissionKey: " + (permissionKey == null ? "null" : permissionKey.substring(0, permissionKey.length() / 3)));
        if (mLiteEngine == null) {
            return 30005;
        }

        // The key is kept in permissionSecretKey before the engine call, whatever result that call
        // returns.
        permissionSecretKey = permissionKey;

        return mLiteEngine.updatePermissionKey(permissionKey);
    }

    @Override
    public int joinChannel(String token) {
        Logging.i(TAG, "joinChannel, token:" + (TextUtils.isEmpty(token) ? "" : "***"));
        // Joins with the main channel's uid from the shared list, so a secondary channel reuses
        // the first channel's identity; the main channel uses its own engine's uid.
        return joinChannel(token, getMainChannelUid(), null);
    }

    /**
     * 加入频道。<p/>
     *
     * @param token 鉴权 token<br/>
     * @param uid   用户 ID<br/>
     * @return 0：接口调用成功<br/>
     * 30004：用户已经加入频道<br/>
     * 其它：接口调用失败
     */
    @Override
    public int joinChannel(String token, long uid) {
        Logging.i(TAG, "joinChannel, token:" + (TextUtils.isEmpty(token) ? "" : "***") + ", channelName:" + mChannelName + ", uid:" + uid);
        return joinChannel(token,uid,null);
    }

    @Override
    public int joinChannel(String token, long uid, NERtcJoinChannelOptions channelOptions) {
        Logging.i(TAG, "joinChannel, token:" + (TextUtils.isEmpty(token) ? "" : "***") + ", channelName:" + mChannelName + ", uid:" + uid + "channelOptions:" + (channelOptions != null ? channelOptions.toString() : ""));
        if (mLiteEngine == null) {
            return 30005;
        }
        // Refuses with 30004 when any channel in the shared list already reports this name and uid
        // as joined.
        if (checkHasJoined(mChannelName,uid)) {
            Logging.e(TAG, "channel: " + mChannelName + " has already joined with: " + uid);
            return 30004;
        }
        // Joining is refused while a probe engine exists in a nonzero state; the refusal is
        // reported under the startLastmileProbeTest event name with the channel name attached.
        if (mProbeEngine != null && mProbeEngine.getConnectionState() != 0) {
            Logging.e(TAG, "engine is in probe status");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errorInfo", "engine is in probe status");
                jsonObject.put("channelName", mChannelName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mLiteEngine.reportApiEvent("startLastmileProbeTest", 30005, jsonObject.toString());
            return 30005;
        }

        // Token, local channel name, uid and options are bundled by LiteHelper into the engine's
        // join parameter.
        return mLiteEngine.join(LiteHelper.getLiteJoinParameter(token, mChannelName, uid, channelOptions));
    }

    @Override
    public int leaveChannel() {
        Logging.i(TAG, "leaveChannel");
        if (mLiteEngine == null) {
            return 30005;
        }

        // Leaves through the engine but keeps it alive, so the channel can join again until
        // release() is called.
        return mLiteEngine.leave();
    }

    /**
     * 获取当前房间链接状态
     *
     * @return 当前房间链接状态,
     */
    @Override
    public int getConnectionState() {
        if (mLiteEngine == null) {
            return 0;
        }

        // Returns 0 for a released channel; otherwise the engine's state is mapped to the SDK's
        // values.
        return LiteHelper.liteChannelStateToSDK(mLiteEngine.getConnectionState());
    }

    /**
     * 视图镜像变化时设置本地视频镜像模式。<p/>
     *
     * @param mirrorType     流类型
     * @param flipHorizontal true：镜像（1）; false：非镜像（2）
     */
    @Override
    public void mirrorChange(int mirrorType, boolean flipHorizontal) {
        if (mLiteEngine == null) {
            return;
        }
        // mirrorType is the value this channel registered with setViewActionListener, 2 for the
        // main local canvas and 3 for the sub stream canvas, passed straight to the engine.
        mLiteEngine.setLocalVideoMirrorMode(mirrorType, flipHorizontal ? 1 : 2);
    }

    /**
     * 获取当前的摄像头
     *
     * @return 当前摄像头，其它为错误码<p/>
     */
    public int getCurrentCamera() {
        Logging.i(TAG, "getCurrentCamera");
        if (mLiteEngine == null) {
            return 30005;
        }

        // A released engine yields 30005, which callers must tell apart from a camera value.
        return mLiteEngine.getCurrentCamera();
    }

    /**
     * 切换前后摄像头
     *
     * @return 0：方法调用成功<p/>
     * 其它：方法调用失败
     */
    @Override
    public int switchCamera() {
        Logging.i(TAG, "switchCamera");
        if (mLiteEngine == null) {
            return 30005;
        }

        return mLiteEngine.switchCamera();
    }

    /**
     * 切换到指定位置的摄像头<p/>
     *
     * @param pos 摄像头位置
     * @return 0：方法调用成功<p/>
     * 其他：方法调用失败<p/>
     */
    @Override
    public int switchCameraWithPosition(int pos) {
        Logging.i(TAG, "switchCameraWithPosition, pos: " + pos);
        if (mLiteEngine == null) {
            return 30005;
        }

        // pos is forwarded unchanged; validity is left to the engine.
        return mLiteEngine.switchCameraWithPosition(pos);
    }

    /**
     * 设置本地用户的视频显示视图<p/>
     *
     * @param videoRender 视频渲染视图
     * @return 0：方法调用成功<p/>
     * 其它：方法调用失败<p/>
     */
    @Override
    public int setupLocalVideoCanvas(IVideoRender videoRender) {
        Logging.i(TAG, "setupLocalVideoCanvas: " + videoRender);
        if (mLiteEngine == null) {
            return 30005;
        }

        // The canvas is keyed "0_video" for logging; a null videoRender produces a canvas with a
        // null render, which is what the engine receives to clear the view.
        LiteSDKVideoCanvas canvas = createLiteSDKVideoCanvas(videoRender, "0_video");
        if (videoRender != null) {
            // The listener is registered before the engine call so mirror changes from this view
            // reach mirrorChange with value 2.
            videoRender.setViewActionListener(this, 2);
        }
        return mLiteEngine.setupLocalCanvas(2, canvas);
    }

    @Override
    public int setupLocalSubStreamVideoCanvas(IVideoRender videoRender) {
        Logging.i(TAG, "setupLocalSubStreamVideoCanvas: " + videoRender);

        if (mLiteEngine == null) {
            return 30005;
        }

        // Mirrors setupLocalVideoCanvas but uses the "0_screen" key and value 3 both for the
        // engine and for the listener.
        LiteSDKVideoCanvas canvas = createLiteSDKVideoCanvas(videoRender, "0_screen");
        if (videoRender != null) {
            videoRender.setViewActionListener(this, 3);
        }
        return mLiteEngine.setupLocalCanvas(3, canvas);
    }

    /**
     * 设置远端用户的视频显示视图<p/>
     *
     * @param videoRender 视频渲染视图
     * @param uid         远端用户 ID
     * @return 0：方法调用成功<p/>
     * 其它：方法调用失败<p/>
     */
    @Override
    public int setupRemoteVideoCanvas(IVideoRender videoRender, long uid) {
        Logging.i(TAG, "setupRemoteVideoCanvas render: " + videoRender + " uid: " + uid);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Remote canvases are keyed with the uid, so uid 123 logs as "123_video"; no view listener
        // is attached for remote views.
        LiteSDKVideoCanvas canvas = createLiteSDKVideoCanvas(videoRender, uid + "_video");
        return mLiteEngine.setupRemoteCanvas(uid, 2, canvas);
    }

    @Override
    public int setupRemoteSubStreamVideoCanvas(IVideoRender videoRender, long uid) {
        Logging.i(TAG, "setupRemoteSubStreamVideoCanvas render: " + videoRender + " uid: " + uid);
        if (mLiteEngine == null) {
            return 30005;
        }
        LiteSDKVideoCanvas canvas = createLiteSDKVideoCanvas(videoRender, uid + "_screen");
        // Same as the remote main canvas but with the "_screen" key and value 3.
        return mLiteEngine.setupRemoteCanvas(uid, 3, canvas);
    }

    @Override
    public int setLocalCanvasWatermarkConfigs(NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig config) {
        Logging.i(TAG, "setLocalCanvasWatermarkConfigs type: " + streamType + " config: " + config);
        if (mLiteEngine == null) {
            return 30005;
        }
        // Both the stream type and the watermark configuration are converted through LiteHelper.
        return mLiteEngine.setLocalCanvasWatermarkConfigs(LiteHelper.getLiteMediaStreamType(streamType), LiteHelper.getLiteCanvasWatermarkConfig(config));
    }

    @Override
    public int setRemoteCanvasWatermarkConfigs(long uid, NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig config) {
        Logging.i(TAG, "setRemoteCanvasWatermarkConfigs uid: " + uid + " type: " + streamType + " config: " + config);
        if (mLiteEngine == null) {
            return 30005;
        }
        // Same conversion as the local watermark, scoped to one remote uid.
        return mLiteEngine.setRemoteCanvasWatermarkConfigs(uid, LiteHelper.getLiteMediaStreamType(streamType), LiteHelper.getLiteCanvasWatermarkConfig(config));
    }

    @Override
    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType streamType, boolean subscribe) {
        Logging.i(TAG, "subscribeRemoteVideoStream uid: " + uid + " NERtcRemoteVideoStreamType: " + streamType + " subscribe: " + subscribe);
        if (mLiteEngine == null) {
            return 30005;
        }

        // A null stream type is sent as 0; otherwise the enum's ordinal is used, so reordering
        // NERtcRemoteVideoStreamType changes what the engine receives.
        return mLiteEngine.subscribeRemoteVideo(subscribe, streamType == null ? 0 : streamType.ordinal(), 2, uid);
    }

    @Override
    public int subscribeRemoteSubStreamVideo(long uid, boolean subscribe) {
        Logging.i(TAG, "subscribeRemoteSubStreamVideo, uid: " + uid + " subscribe: " + subscribe);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Sub stream subscription always sends 0 as the stream type together with value 3.
        return mLiteEngine.subscribeRemoteVideo(subscribe, 0, 3, uid);
    }


    /**
     * 是否订阅所有远端音频流<p/>
     *
     * @param subscribe true，订阅远端音频流<p/>
     *                  false，取消订阅远端音频流<p/>
     * @return 0：方法调用成功<br>
     * 其它：方法调用失败 <br>
     */
    @Override
    public int subscribeAllRemoteAudioStreams(boolean subscribe) {
        Logging.i(TAG, "subscribeAllRemoteAudioStreams subscribe: " + subscribe);
        if (mLiteEngine == null) {
            return 30005;
        }

        // One call covers every remote user's audio on this channel.
        return mLiteEngine.subscribeAllRemoteAudio(subscribe);
    }

    /**
     * 订阅或取消订阅指定用户的音频流
     *
     * @param uid    指定用户 {@code uid}
     * @param enable true：订阅<br>
     *               false：取消订阅<p/>
     * @return 0：方法调用成功<br>
     * 其它：方法调用失败<br>
     */
    @Override
    public int subscribeRemoteAudioStream(long uid, boolean enable) {
        Logging.i(TAG, "subscribeRemoteAudioStream uid: " + uid + " ,subscribe: " + enable);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Main audio uses index 0; subscribeRemoteSubStreamAudio passes 1 for the same engine
        // call.
        return mLiteEngine.subscribeRemoteAudio(enable, uid, 0);
    }


    @Override
    public int subscribeRemoteSubStreamAudio(long uid, boolean subscribe) {
        Logging.i(TAG, "subscribeRemoteSubStreamAudio uid: " + uid + " ,subscribe: " + subscribe);
        if (mLiteEngine == null) {
            return 30005;
        }

        return mLiteEngine.subscribeRemoteAudio(subscribe, uid, 1);
    }

    @Override
    public int setRemoteHighPriorityAudioStream(boolean enable, long uid) {
        Logging.i(TAG, "setRemoteHighPriorityAudioStream enabled: " + enable + " ,uid: " + uid);
        if (mLiteEngine == null) {
            return 30005;
        }

        // The index 0 selects the same audio stream as subscribeRemoteAudioStream.
        return mLiteEngine.setHighPriorityRemoteAudioStream(enable, uid, 0);
    }


    /**
     * 启动屏幕共享
     *
     * @param nertcScreenConfig                   屏幕共享配置
     * @param mediaProjectionPermissionResultData 录屏权限同意返回的intent<p/>
     * @param callback                            MediaProjection 回调
     * @return 0：方法调用成功<br>
     * 其它：方法调用失败<br>
     */
    @Override
    public int startScreenCapture(NERtcScreenConfig nertcScreenConfig, Intent mediaProjectionPermissionResultData, MediaProjection.Callback callback) {
        Logging.i(TAG, "startScreenCapture screenConfig:" + nertcScreenConfig + " , intent: " + mediaProjectionPermissionResultData + " , callback: " + callback);
        // The intent is checked before the engine, so a null intent returns 30003 even on a
        // released channel.
        if (mediaProjectionPermissionResultData == null) {
            Logging.e(TAG, "startScreenCapture error invalid param! intent is null");
            return 30003;
        }
        if (mLiteEngine == null) {
            return 30005;
        }

        // Config, intent and projection callback are combined by LiteHelper into a single engine
        // sub stream configuration.
        return mLiteEngine.startScreenCapture(LiteHelper.getLiteSubStreamConfig(nertcScreenConfig, mediaProjectionPermissionResultData, callback));
    }

    /**
     * 停止屏幕共享
     */
    @Override
    public void stopScreenCapture() {
        Logging.i(TAG, "stopScreenCapture");
        if (mLiteEngine != null) {
            // Silently does nothing once the engine has been released.
            mLiteEngine.stopScreenCapture();
        }
    }


    /**
     * 关闭/打开本地视频<p/>
     *
     * @param enable true：打开<p/>
     *               false：关闭<p/>
     * @return 0：方法调用成功<p/>
     * 其它：方法调用失败<p/>
     */
    @Override
    public int enableLocalVideo(boolean enable) {
        // The no-type overload passes a null stream type, which LiteHelper maps to the engine's
        // stream type.
        return enableLocalVideo(null, enable);
    }

    @Override
    public int enableLocalVideo(NERtcVideoStreamType streamType, boolean enable) {
        Logging.i(TAG, "enableLocalVideo: " + enable + " ,streamType: " + streamType);

        if (mLiteEngine == null) {
            return 30005;
        }

        // The stream type goes through LiteHelper, which is also where the null-type mapping
        // happens.
        return mLiteEngine.enableLocalVideo(enable, LiteHelper.getLiteMediaStreamType(streamType));
    }


    /**
     * 关闭/打开本地音频<p/>
     *
     * @param enable true：打开<p/>
     *               false：关闭<p/>
     * @return 0：方法调用成功<p/>
     * 其它：方法调用失败<p/>
     */
    @Override
    public int enableLocalAudio(boolean enable) {
        Logging.i(TAG, "enableLocalAudio: " + enable);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Main audio uses index 0 and enableLocalSubStreamAudio uses 1 on the same engine call.
        return mLiteEngine.enableLocalAudio(enable, 0);
    }

    @Override
    public int enableLocalSubStreamAudio(boolean enable) {
        Logging.i(TAG, "enableLocalSubStreamAudio: " + enable);
        if (mLiteEngine == null) {
            return 30005;
        }

        return mLiteEngine.enableLocalAudio(enable, 1);
    }

    @Override
    public int enableLoopbackRecording(boolean enable, Intent intent, MediaProjection.Callback callback) {
        Logging.i(TAG, "enableLoopbackRecording, enable: " + enable + " intent: " + intent + " callback: " + callback);
        if (mLiteEngine == null) {
            return 30005;
        }

        // The intent and callback are forwarded as given; unlike startScreenCapture there is no
        // null check on the intent here.
        return mLiteEngine.enableLoopbackRecording(enable, intent, callback);
    }

    @Override
    public int enableMediaPub(int mediaType, boolean enable) {
        Logging.i(TAG, "enableMediaPub: " + enable + " , mediaType: " + mediaType);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Note the argument order is swapped relative to the SDK signature: the engine takes
        // enable first, then mediaType.
        return mLiteEngine.enableMediaPub(enable, mediaType);
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        return muteLocalVideoStream(mute, null);
    }

    @Override
    public int muteLocalVideoStream(boolean mute, NERtcVideoStreamType streamType) {
        // The log line records the stream type but not the mute flag.
        Logging.i(TAG, "muteLocalVideoStream: " + " ,streamType: " + streamType);
        if (mLiteEngine == null) {
            return 30005;
        }

        return mLiteEngine.muteLocalVideo(mute, LiteHelper.getLiteMediaStreamType(streamType));
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        Logging.i(TAG, "muteLocalAudioStream:" + mute);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Index 0 mutes main audio; muteLocalSubStreamAudio uses 1.
        return mLiteEngine.muteLocalAudio(mute, 0);
    }

    @Override
    public int muteLocalSubStreamAudio(boolean mute) {
        Logging.i(TAG, "muteLocalSubStreamAudio: " + mute);
        if (mLiteEngine == null) {
            return 30005;
        }

        return mLiteEngine.muteLocalAudio(mute, 1);
    }

    @Override
    public int sendSEIMsg(String SEI) {
        Logging.i(TAG, "sendSEIMsg:" + SEI);

        if (mLiteEngine == null) {
            return 30005;
        }

        // The one-argument form passes 2 directly rather than mapping a stream type through
        // LiteHelper.
        return mLiteEngine.sendSEIMessage(SEI, 2);
    }

    /**
     * 传输自定义 SEI 信息<p/>
     *
     * @param SEI        自定义 SEI 信息<p/>
     * @param streamType 视频流类型。参考 NERtcVideoStreamType<p/>
     * @return 0: 操作成功。<p/>
     * 其他: 操作失败。<p/>
     */
    @Override
    public int sendSEIMsg(String SEI, NERtcVideoStreamType streamType) {
        Logging.i(TAG, "sendSEIMsg:" + SEI + " streamType: " + streamType);

        if (mLiteEngine == null) {
            return 30005;
        }

        return mLiteEngine.sendSEIMessage(SEI, LiteHelper.getLiteMediaStreamType(streamType));
    }

    @Override
    public int enableDualStreamMode(boolean enable) {
        Logging.i(TAG, "enableDualStreamMode: " + enable);
        if (mLiteEngine == null) {
            return 30005;
        }

        return mLiteEngine.enableDualStreamMode(enable);
    }

    @Override
    public int setCameraCaptureConfig(NERtcCameraCaptureConfig captureConfig) {
        // The no-type overload passes a null stream type.
        return setCameraCaptureConfig(captureConfig, null);
    }

    @Override
    public int setCameraCaptureConfig(NERtcCameraCaptureConfig captureConfig, NERtcVideoStreamType streamType) {
        Logging.i(TAG, "setCameraCaptureConfig captureConfig: " + captureConfig + " ,streamType: " + streamType);
        if (mLiteEngine == null) {
            return 30005;
        }

        // A null config is reported to the engine as an API event before returning 30003.
        if (captureConfig == null) {
            mLiteEngine.reportApiEvent("setCameraCaptureConfig", 30003, null);
            return 30003;
        }

        return mLiteEngine.setCameraCaptureConfig(LiteHelper.getLiteCameraConfig(captureConfig), LiteHelper.getLiteMediaStreamType(streamType));
    }

    @Override
    public int setLocalVideoConfig(NERtcVideoConfig videoConfig) {
        return setLocalVideoConfig(videoConfig, null);
    }

    @Override
    public int setLocalVideoConfig(NERtcVideoConfig videoConfig, NERtcVideoStreamType streamType) {
        Logging.i(TAG, "setLocalVideoConfig: " + videoConfig + " ,streamType: " + streamType);
        if (mLiteEngine == null) {
            return 30005;
        }

        if (videoConfig == null) {
            mLiteEngine.reportApiEvent("setLocalVideoConfig", 30003, null);
            return 30003;
        }

        // The camera side goes through the static LiteEngineCenter.setParameters, not this
        // channel's engine, as the negation of frontCamera; a JSON failure is only printed and the
        // encoder config below is still applied.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdk.start.video.with.back.camera", !videoConfig.frontCamera);
            LiteEngineCenter.setParameters(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mLiteEngine.setVideoEncoderConfig(LiteHelper.getLiteVideoConfig(videoConfig), LiteHelper.getLiteMediaStreamType(streamType));
    }

    @Override
    public int setRemoteExternalVideoRenderer(NERtcVideoStreamType streamType, long uid, NERtcExternalVideoRenderer renderer) {
        Logging.i(TAG, "setRemoteExternalVideoRenderer streamType=" + streamType + ", uid=" + uid + ", renderer=" + CommonUtils.getHashCode(renderer));

        if (mLiteEngine == null) {
            return 30005;

        }

        // A null renderer leaves videoRender null, so the canvas carries a null render and no
        // external buffer.
        NERtcExternalVideoRendererWrapper videoRender = null;
        if (renderer != null) {
            videoRender = new NERtcExternalVideoRendererWrapper(renderer);
        }

        // The "0_video" log key is used here even though the canvas belongs to a remote uid.
        LiteSDKVideoCanvas canvas = createLiteSDKVideoCanvas(videoRender, "0_video");
        int rc = mLiteEngine.setupRemoteCanvas(uid, LiteHelper.getLiteMediaStreamType(streamType), canvas);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("streamType", LiteHelper.getVideoStreamTypeString(streamType));
            jsonObject.put("uid", uid);
            jsonObject.put("renderer", CommonUtils.getHashCode(renderer));
            jsonObject.put("bufferType", LiteHelper.getBufferType(videoRender));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The engine's result is reported as an API event along with the stream type, uid,
        // renderer hash and buffer type, and then returned unchanged.
        mLiteEngine.reportApiEvent("setRemoteExternalVideoRenderer", rc, jsonObject.toString());
        return rc;
    }

    @Override
    public int setLocalExternalVideoRenderer(NERtcVideoStreamType streamType, NERtcExternalVideoRenderer renderer) {
        Logging.i(TAG, "setLocalExternalVideoRenderer streamType=" + streamType + ", renderer=" + CommonUtils.getHashCode(renderer));

        if (mLiteEngine == null) {
            return 30005;

        }

        NERtcExternalVideoRendererWrapper videoRender = null;
        if (renderer != null) {
            videoRender = new NERtcExternalVideoRendererWrapper(renderer);
        }

        LiteSDKVideoCanvas canvas = createLiteSDKVideoCanvas(videoRender, "0_video");
        // Same flow as the remote variant, without a uid in the call or in the reported event.
        int rc = mLiteEngine.setupLocalCanvas(LiteHelper.getLiteMediaStreamType(streamType), canvas);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("streamType", LiteHelper.getVideoStreamTypeString(streamType));
            jsonObject.put("renderer", CommonUtils.getHashCode(renderer));
            jsonObject.put("bufferType", LiteHelper.getBufferType(videoRender));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mLiteEngine.reportApiEvent("setLocalExternalVideoRenderer", rc, jsonObject.toString());
        return rc;
    }

    /**
     * 设置视频统计信息监听<p/>
     *
     * @param statsObserver 视频统计信息回调，传 null 时取消<p/>
     */
    @Override
    public void setStatsObserver(NERtcStatsObserver statsObserver) {
        Logging.i(TAG, "setStatsObserver, observer:" + statsObserver);
        if (mLiteEngine == null) {
            return;
        }

        // A null observer is passed as null so the engine stops reporting; otherwise the observer
        // is wrapped for the SDK types.
        mLiteEngine.setMediaStatsObserver((statsObserver == null) ? null : new NERtcStatsObserverWrapper(statsObserver));
    }

    @Override
    public int takeLocalSnapshot(NERtcVideoStreamType streamType, NERtcTakeSnapshotCallback callback) {
        Logging.i(TAG, "takeLocalSnapshot streamType: " + streamType + " ,callback: " + callback);
        if (mLiteEngine == null) {
            return 30005;
        }
        // A callback is required because the snapshot result is only delivered through it.
        if (callback == null) {
            Logging.e(TAG, "takeLocalSnapshot failed! callback is null");
            return 30003;
        }

        return mLiteEngine.takeLocalSnapshot(LiteHelper.getLiteMediaStreamType(streamType), new NERtcSnapshotCallbackWrapper(callback));
    }

    @Override
    public int takeRemoteSnapshot(long uid, NERtcVideoStreamType streamType, NERtcTakeSnapshotCallback callback) {
        Logging.i(TAG, "takeRemoteSnapshot uid: " + uid + " ,streamType: " + streamType + " ,callback: " + callback);
        if (mLiteEngine == null) {
            return 30005;
        }
        if (callback == null) {
            Logging.e(TAG, "takeRemoteSnapshot failed! callback is null");
            return 30003;
        }

        // Remote snapshots follow the same checks as local ones, with the uid forwarded as well.
        return mLiteEngine.takeRemoteSnapshot(uid, LiteHelper.getLiteMediaStreamType(streamType), new NERtcSnapshotCallbackWrapper(callback));
    }

    /**
     * 只订阅指定用户的音频。
     *
     * @param userID 用户ID列表
     */
    @Override
    public int setAudioSubscribeOnlyBy(long[] userID) {
        Logging.i(TAG, "setAudioSubscribeOnlyBy : " + Arrays.toString(userID));
        if (mLiteEngine == null) {
            return 30005;
        }
        // The uid array is forwarded as is; its handling is left to the engine.
        return mLiteEngine.setAudioSubscribeOnlyBy(userID);
    }

    /**
     * 配置跨频道转发时的源信息和目标信息
     *
     * @param config 跨频道转发参数
     */
    @Override
    public int startChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration config) {
        Logging.i(TAG, "startChannelMediaRelay config: " + config);
        if (mLiteEngine == null) {
            return 30005;
        }

        // Either a null config or an empty destination map fails with 30003 and an API event,
        // before any relay starts.
        if (config == null) {
            Logging.e(TAG, "startChannelMediaRelay failed! config is null");
            mLiteEngine.reportApiEvent("startChannelMediaRelay", 30003, null);
            return 30003;
        }
        Map<String, NERtcMediaRelayParam.ChannelMediaRelayInfo> mediaRelayInfo = config.getDstMediaInfo();

        if (mediaRelayInfo == null || mediaRelayInfo.isEmpty()) {
            Logging.e(TAG, "startChannelMediaRelay failed! getDstMediaInfo is empty");
            mLiteEngine.reportApiEvent("startChannelMediaRelay", 30003, null);
            return 30003;
        }
        // Only the destination map reaches the engine; other parts of config are not read here.
        return mLiteEngine.startMediaRelayInfos(LiteHelper.getLiteMediaRelay(mediaRelayInfo));
    }

    /**
     * 更新跨频道转发的频道信息
     *
     * @param config 跨频道转发的频道信息
     */
    @Override
    public int updateChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration config) {
        Logging.i(TAG, "updateChannelMediaRelay config: " + config);
        if (mLiteEngine == null) {
            return 30005;
        }
        if (config == null) {
            Logging.e(TAG, "updateChannelMediaRelay failed! config is null");
            mLiteEngine.reportApiEvent("updateChannelMediaRelay", 30003, null);
            return 30003;
        }
        Map<String, NERtcMediaRelayParam.ChannelMediaRelayInfo> mediaRelayInfo = config.getDstMediaInfo();

        if (mediaRelayInfo == null || mediaRelayInfo.isEmpty()) {
            Logging.e(TAG, "updateChannelMediaRelay failed! getDstMediaInfo is empty");
            mLiteEngine.reportApiEvent("updateChannelMediaRelay", 30003, null);
            return 30003;
        }
        // Same validation as startChannelMediaRelay, applied to an update.
        return mLiteEngine.updateMediaRelayInfos(LiteHelper.getLiteMediaRelay(mediaRelayInfo));
    }


    /**
     * 停止跨频道转发
     */
    @Override
    public int stopChannelMediaRelay() {
        Logging.i(TAG, "stopChannelMediaRelay");
        if (mLiteEngine == null) {
            return 30005;
        }

        // No local relay state is kept, so stopping is a direct engine call.
        return mLiteEngine.stopMediaRelayInfos();
    }

    /**
     * Receives the key passed to updatePermissionKey.
     */
    private String permissionSecretKey;

    /**
     * Validates the config, requires the channel engine to be in connection state 0 or 6, refuses
     * when a probe is already active, then creates, initializes and starts a dedicated probe
     * engine. Any failure after creation destroys the probe engine and clears mProbeEngine, so a
     * later attempt starts clean.
     */
    public int startLastmileProbeTest(LastmileProbeConfig lastmileProbeConfig) {
        Logging.i(TAG, "startLastmileProbeTest: " + lastmileProbeConfig);
        if (mLiteEngine == null) {
            Logging.e(TAG, "not found lite engine");
            return 30005;
        }

        int rc;
        // bitrates must be within [100000, 5000000] and at least one direction probed
        if (lastmileProbeConfig == null || (100000 > lastmileProbeConfig.expectedUplinkBitrate || 5000000 < lastmileProbeConfig.expectedUplinkBitrate) || (100000 > lastmileProbeConfig.expectedDownlinkBitrate || 5000000 < lastmileProbeConfig.expectedDownlinkBitrate) || (!lastmileProbeConfig.probeUplink && !lastmileProbeConfig.probeDownlink)) {
            Logging.e(TAG, "start probe failed for config is invalid");
            mLiteEngine.reportApiEvent("startLastmileProbeTest", 30003, "");
            return 30003;
        }

        int engineConnectionState = mLiteEngine.getConnectionState();
        // Any other engine state is refused with 30005 and an API event.
        if (engineConnectionState != 0 && engineConnectionState != 6) {
            Logging.e(TAG, "cannot probe for connection state:" + engineConnectionState);
            mLiteEngine.reportApiEvent("startLastmileProbeTest", 30005, "");
            return 30005;
        }

        // A probe engine in a nonzero state counts as already testing; one left in state 0 is
        // simply replaced by the new one below.
        if (mProbeEngine != null && mProbeEngine.getConnectionState() != 0) {
            Logging.e(TAG, "already is in probe testing");
            mLiteEngine.reportApiEvent("startLastmileProbeTest", 30005, "");
            return 30005;
        }

        // create probe engine (mode 3: probe)
        LiteSDKEngineConfig liteSDKEngineContext = new LiteSDKEngineConfig();
        liteSDKEngineContext.mode = 3;
        // The probe engine uses the same mSinkWrapper, so probe results come through the channel's
        // own callbacks.
        mProbeEngine = LiteEngineCenter.createProbeEngine(liteSDKEngineContext, mSinkWrapper);
        rc = mProbeEngine.initialize(new LiteSDKEngineParameter());
        if (rc != 0) {
            // Initialization failure is reported as 30001 but the method returns the probe
            // engine's own rc.
            mLiteEngine.reportApiEvent("startLastmileProbeTest", 30001, "");
            LiteEngineCenter.destroyProbeEngine(mProbeEngine);
            mProbeEngine = null;
            Logging.e(TAG, "initialize probe engine failed");
            return rc;
        }

        LiteSDKProbeConfig liteSDKProbeConfig = new LiteSDKProbeConfig();
        liteSDKProbeConfig.upLink = lastmileProbeConfig.probeUplink;
        liteSDKProbeConfig.downLink = lastmileProbeConfig.probeDownlink;
        liteSDKProbeConfig.expectedUpLinkBitrate = lastmileProbeConfig.expectedUplinkBitrate;
        liteSDKProbeConfig.expectedDownLinkBitrate = lastmileProbeConfig.expectedDownlinkBitrate;

        // A start failure destroys the probe engine without reporting an API event and returns the
        // engine's code.
        rc = mProbeEngine.startProbe(liteSDKProbeConfig);
        if (rc != 0) {
            LiteEngineCenter.destroyProbeEngine(mProbeEngine);
            mProbeEngine = null;
            Logging.e(TAG, "start probe failed: " + rc);

            return rc;
        }
        return rc;
    }

    public int stopLastmileProbeTest() {
        Logging.i(TAG, "stopLastmileProbeTest");
        if (mLiteEngine == null) {
            Logging.e(TAG, "not found lite engine");
            return 30005;
        }

        // Stopping when no probe exists logs an error and reports 30005 as an event, yet returns
        // 0.
        if (mProbeEngine == null) {
            Logging.e(TAG, "not already is in probe testing");
            mLiteEngine.reportApiEvent("stopLastmileProbeTest", 30005, "");
            return 0;
        }

        int rc = mProbeEngine.stopProbe();
        if (rc != 0) {
            Logging.e(TAG, "stop probe failed");
        }

        // destroy probe engine
        LiteEngineCenter.destroyProbeEngine(mProbeEngine);
        mProbeEngine = null;
        return rc;
    }

    @Override
    public int reportCustomEvent(String eventName, String metrics, HashMap<String, Object> params) {
        Logging.i(TAG, "reportCustomEvent eventName: " + eventName + ", customIdentify: " + metrics + ", param: " + params);
        if (mLiteEngine == null) {
            return 30005;
        }
        if (TextUtils.isEmpty(eventName)) {
            return 30003;
        }

        String jsonString = "";
        if (params != null) {
            jsonString = params.toString();
        }

        return mLiteEngine.reportCustomEvent(eventName, metrics, jsonString);
    }

    @Override
    public void release() {
        Logging.i(TAG, "release start");
        // Engine teardown runs under the lock, so sendData and the push paths see either a live
        // engine or null. Any probe engine is destroyed as well. External video for the main, sub
        // and untyped (null key) streams is released afterwards.
        // The channel then leaves the shared list, which makes the next channel the main one.
        synchronized (mEngineLock) {
            if (mLiteEngine != null) {
                // The engine is uninitialized before being destroyed, and nulling the field is
                // what makes later calls return 30005.
                mLiteEngine.unInitialize();
                LiteEngineCenter.destroyEngine(mLiteEngine);
                mLiteEngine = null;
            }
            // The probe is stopped before its engine is destroyed, so an active test is stopped
            // before its engine goes away.
            if (mProbeEngine != null) {
                mProbeEngine.stopProbe();
                LiteEngineCenter.destroyProbeEngine(mProbeEngine);
                mProbeEngine = null;
            }
        }
        // Each releaseExternalVideo call takes mEngineLock itself; keys without an entry are
        // skipped, which makes a repeated release() a quiet no-op apart from its logging.
        releaseExternalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        releaseExternalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        releaseExternalVideo(null);
        // Removing this channel shifts the list, so the next channel becomes index 0 and supplies
        // the uid for later token-only joins.
        if (mChannelList != null) {
            mChannelList.remove(this);
        }
        Logging.i(TAG, "release finish");
    }

    /**
     * Turns any render into an engine canvas. The SDK's NERtcVideoView and NERtcTextureView are
     * unwrapped to their inner renderer, which gets the key as its log name and an fps report
     * interval of 2 * 1000; any other render, including null and external wrappers, is passed as
     * is.
     */
    private LiteSDKVideoCanvas createLiteSDKVideoCanvas(IVideoRender videoRender, String key) {
        LiteSDKVideoCanvas canvas = new LiteSDKVideoCanvas();
        if (videoRender instanceof NERtcVideoView) {
            canvas.render = ((NERtcVideoView) videoRender).mVideoView;
            ((SurfaceViewRenderer) canvas.render).setLogName(key);
            ((SurfaceViewRenderer) canvas.render).setReportFpsInterval(2 * 1000);
        } else if (videoRender instanceof NERtcTextureView) {
            canvas.render = ((NERtcTextureView) videoRender).mVideoView;
            ((TextureViewRenderer) canvas.render).setLogName(key);
            ((TextureViewRenderer) canvas.render).setReportFpsInterval(2 * 1000);
        } else {
            canvas.render = videoRender;
        }
        // Hash code, external flag and buffer type are always taken from the render the caller
        // passed, not from the unwrapped inner view.
        canvas.renderHashCode = CommonUtils.getHashCode(videoRender);
        canvas.useExternalRender = LiteHelper.isExternalRender(videoRender);
        canvas.bufferType = LiteHelper.getBufferType(videoRender);
        return canvas;
    }

}
