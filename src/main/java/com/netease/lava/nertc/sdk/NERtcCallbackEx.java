package com.netease.lava.nertc.sdk;

import android.graphics.Rect;

import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.nio.ByteBuffer;

/**
 * Extended callback set layered on NERtcCallback. Implementing it directly means writing every
 * method below plus those of NERtcCallback. Extending AbsNERtcCallbackEx supplies empty bodies for
 * most of them.
 */
public interface NERtcCallbackEx extends NERtcCallback {

    void onWarning(int warn);

    void onError(final int error);

    void onConnectionTypeChanged(int newConnectionType);

    void onReconnectingStart();

    void onConnectionStateChanged(int state, int reason);

    /**
     * AbsNERtcCallbackEx implements this with its second parameter named uid. Java matches
     * parameters by position, so that method receives the value declared here as channelId.
     */
    void onReJoinChannel(int result, long channelId);

    /**
     * 用户音频状态变化
     *
     * @param uid   用户id
     * @param muted 音频是否开启，true：关闭音频，false：开启音频
     */
    void onUserAudioMute(long uid, boolean muted);

    /**
     * 用户视频状态变化
     *
     * @param uid   用户id
     * @param muted 视频是否开启，true：关闭视频，false：开启视频
     */
    void onUserVideoMute(long uid, boolean muted);

    /**
     * 用户视频状态变化
     *
     * @param uid   用户id
     * @param type  视频类型
     * @param muted 视频是否开启，true：关闭视频，false：开启视频
     */
    void onUserVideoMute(NERtcVideoStreamType type, long uid, boolean muted);


    void onUserSubStreamVideoStart(long uid, int maxProfile);


    void onUserSubStreamVideoStop(long uid);

    void onUserSubStreamAudioStart(long uid);

    void onUserSubStreamAudioStop(long uid);

    void onUserSubStreamAudioMute(long uid, boolean muted);

    /**
     * Neither this method nor onUpdatePermissionKey has a body in AbsNERtcCallbackEx, so every
     * implementation must supply both.
     */
    void onPermissionKeyWillExpire();

    /**
     * Reports whether the permission key was updated.
     *
     * @param key
     * @param error
     * @param timout
     */
    void onUpdatePermissionKey(String key, int error, int timout);

    /**
     * The overloads without a stream type are declared alongside the typed ones. An implementation
     * has to provide both forms, since neither is a default method.
     */
    void onFirstVideoDataReceived(long userId);

    /**
     * 码流首次到达回调
     *
     * @param uid       指定uid
     * @param pStreamType 流 视频类型
     */
    void onFirstVideoDataReceived(NERtcVideoStreamType pStreamType, long uid);

    void onFirstAudioDataReceived(long userId);

    void onFirstVideoFrameDecoded(long uid, int width, int height);

    /**
     * 解码首帧回调
     * @param pNeRtcVideoStreamType
     * @param uid
     * @param width
     * @param height
     */
    void onFirstVideoFrameDecoded(NERtcVideoStreamType pNeRtcVideoStreamType, long uid, int width, int height);

    void onFirstAudioFrameDecoded(long userId);

    /**
     * 本地视频裸数据回调
     *
     * @param width  视频画布宽
     * @param height 视频画布高
     */
    void onLocalVideoRenderSizeChanged(NERtcVideoStreamType pVideoStreamType, int width, int height);

    /**
     * 远端视频宽高变化回调
     *
     * @param width  视频画布宽
     * @param height 视频画布高
     */
    void onRemoteVideoSizeChanged(long userID, NERtcVideoStreamType pVideoStreamType, int width, int height);

    /**
     * 当开启本地视频水印后，本地视频投送时，获取回调状态
     *
     * @param state 水印状态
     */
    void onLocalVideoWatermarkState(NERtcVideoStreamType pVideoStreamType, int state);

    /**
     * 视频编码属性变化回调
     *
     * @param uid    视频源
     * @param profile 最大分辨率对应码流大小
     */
    void onUserVideoProfileUpdate(final long uid, final int profile);

    void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType streamType);

    void onLocalPublishFallbackToAudioOnly(boolean isFallback, NERtcVideoStreamType streamType);

    /**
     * Both local volume overloads are abstract here and must be implemented. The second one also
     * carries the vad flag.
     */
    void onLocalAudioVolumeIndication(int volume);

    void onLocalAudioVolumeIndication(int volume, boolean vad);

    void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] speakers, int totalRemoteVolume);


    void onAudioEffectFinished(int effectId);

    /**
     * This has no body in AbsNERtcCallbackEx either, so subclasses of it must implement this
     * timestamp callback.
     */
    void onAudioEffectTimestampUpdate(long effectId, long timeStampMs);

    void onAudioMixingStateChanged(int reason);

    void onAudioMixingTimestampUpdate(long timeStampMs);

    void onVideoDeviceStageChange(int state);

    void onAudioDeviceChanged(int device);

    void onAudioDeviceStateChange(int deviceIndex, int deviceState);

    void onLastmileProbeResult(LastmileProbeResult result);

    void onLastmileQuality(final int quality);


    void onAudioRecording(int code, final String filePath);

    void onLiveStreamState(String taskId, String pushUrl, int resultCode);

    /**
     * 回调数据通道消息
     * @param uid 发送端uid
     * @param data 消息内容
     * @param size 消息长度
     */
    void onUserDataReceiveMessage(long uid, final ByteBuffer data, long size);

    /**
     * 回调数据通道待发送数据大小
     * @param uid 通道建立方的uid
     * @param previousAmount 调用发送接口时，SDK缓存的待发送数量
     */
    void onUserDataBufferedAmountChanged(long uid, long previousAmount);

    /**
     * 数据通道状态变化的回调
     * @param uid 通道建立方的uid
     */
    void onUserDataStateChanged(long uid);

    /**
     * 数据通道建立成功的回调
     */
    void onUserDataStart(long uid);

    /**
     * 数据通道关闭的回调
     */
    void onUserDataStop(long uid);

    void onCameraFocusChanged(Rect rect);

    void onCameraExposureChanged(Rect rect);

    /**
     * AbsNERtcCallbackEx names these parameters isAudioBanned and isVideoBanned. Only the argument
     * order links the two declarations.
     */
    void onMediaRightChange(boolean audioSwitch, boolean videoSwitch);

    /**
     * 跨频道媒体流转发状态改变回调
     * @param state 转发状态
     * @param channelName 需要转发媒体流的频道
     *        -NERtcMediaRelayStates#kNERtcSpeakerJoinSucceed：主播加入成功
     *        -NERtcMediaRelayStates#kNERtcInterconnectionSucceed：频道间连通成功
     *        -kNERtcSpeakerJoinFailed：主播加入失败
     *        -NERtcMediaRelayStates#kNERtcInterconnectionFailed：频道间连通失败
     **/
    void onMediaRelayStatesChange(int state, String channelName);

    /**
     * 跨频道媒体流转发发送状态回调
     * @param event 发送状态
     * @param channelName 需要转发媒体流的频道
     *        NERtcMediaRelayEvent#kNERtcSuccessChannelSpeakerJoinError：桥接方和转发方均加入成功失败
     *        NERtcMediaRelayEvent#kNERtcSuccessSpeakerError：桥接方主播失败
     *        NERtcMediaRelayEvent#kNERtcSuccessChannelError：桥接方频道失败
     *        NERtcMediaRelayEvent#kNERtcSpeakerChannelError：转发方主播和频道失败
     *        NERtcMediaRelayEvent#kNERtcChannelError：频道失败
     *        NERtcMediaRelayEvent#kNERtcSpeakerError：主播失败
     **/
    void onMediaRelayReceiveEvent(int event, int fromChannelId, String channelName);

    /**
     * sei消息回调
     * @param uid 发送端uid
     * @param data 消息
     */
    void onRecvSEIMsg(long uid, String data);

    void onVirtualBackgroundSourceEnabled(boolean enabled, int reason);

    void onApiCallExecuted(String api, int result, String errorMsg);

}
