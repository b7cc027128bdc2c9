/*
 * Declares the events a channel reports to its listener, once it is set through
 * NERtcChannel.setChannelCallback. These cover membership changes, join, leave and reconnect
 * results, and per-user audio, video, sub-stream and data-channel state. They also cover volume
 * indications, errors and warnings, and relay and live-stream status. The interface has no default
 * methods, so an implementing class must supply every one, including the deprecated and overloaded
 * forms.
 */
package com.netease.lava.nertc.sdk.channel;

import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.nio.ByteBuffer;

public interface NERtcChannelCallback {
	/**
	 * 用户加入房间回调
	 *
	 * @param uid 加入用户的uid
	 */
	@Deprecated
	void onUserJoined(long uid);

	/**
	 * 用户加入房间回调
	 *
	 * @param uid 加入用户的uid
	 * @param userJoinExtraInfo 加入信息
	 */
	void onUserJoined(long uid, NERtcUserJoinExtraInfo userJoinExtraInfo);

	/**
	 * 用户离开房间回调
	 *
	 * @param uid 离开用户的uid
	 */
	@Deprecated
	void onUserLeave(long uid, int reason);

	/**
	 * 用户离开房间回调
	 *
	 * @param uid:离开用户的uid
	 * @param userLeaveExtraInfo:离开信息
	 */
	void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo userLeaveExtraInfo);
	/**
	 * Reports the join result together with the channel id, room id and an elapsed value.
	 * onReJoinChannel below carries only the result and the channel id.
	 */
	void onJoinChannel(int result, long channelId, long elapsed, long roomId);
	void onReJoinChannel(int result, long channelId);
	void onLeaveChannel(int result);
	void onClientRoleChange(int oldRole, int newRole);//角色发生变化的回调
	void onUserDataStart(long uid);
	void onUserDataStop(long uid);
	/**
	 * Data-channel events are keyed by user id. The state change passes no new state, and the
	 * buffered-amount change passes only the previous amount.
	 */
	void onUserDataStateChanged(long userID);
	void onUserDataBufferedAmountChanged(long userID, long previousAmount);
	void onUserDataReceiveMessage(long userId, ByteBuffer data, long timestamp);//data:接收到的数据
	void onUserAudioStart(long uid);
	void onUserAudioStop(long uid);
	void onUserAudioMute(long uid, boolean mute);
	void onUserSubStreamAudioStart(long uid);
	void onUserSubStreamAudioStop(long uid);
	void onUserSubStreamAudioMute(long uid, boolean mute);
	void onDisconnect(int reason);// 断开连接回调

	/**
	 * 错误回调
	 *
	 * @param errorCode 错误码
	 */
	void onError(int errorCode);

	/**
	 * 警告回调
	 *
	 * @param warning 警告码
	 */
	void onWarning(int warning);
	void onLiveStreamState(String taskId, String url, int liveState);//推流任务状态变化

	/**
	 * 重连开始回调
	 */
	void onReconnectingStart(long start, long domain);
	void onConnectionStateChanged(int state, int reason);
	void onLocalAudioVolumeIndication(int volume);
	/**
	 * Overloads the volume-only form with a vad flag. Both forms are declared separately, so both
	 * must be implemented.
	 */
	void onLocalAudioVolumeIndication(int volume, boolean vad);
	void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volume, int totalVolume);
	void onUserVideoStart(long uid, int maxProfile);
	void onFirstVideoDataReceived(long uid);
	/**
	 * This stream-typed overload, like the ones for frame decoding and video mute, sits beside a
	 * uid-only form of the same name, and each of these pairs needs its own implementation.
	 */
	void onFirstVideoDataReceived(NERtcVideoStreamType streamType, long uid);
	void onFirstVideoFrameDecoded(long uid, int width, int height);
	void onFirstVideoFrameDecoded(NERtcVideoStreamType streamType, long uid, int width, int height);
	void onFirstAudioDataReceived(long uid);
	void onFirstAudioFrameDecoded(long uid);
	void onUserVideoStop(long uid);
	void onUserVideoMute(long uid, boolean mute);
	void onUserVideoMute(NERtcVideoStreamType streamType, long uid, boolean mute);
	void onUserSubStreamVideoStart(long uid, int maxProfile);
	void onUserSubStreamVideoStop(long uid);
	void onApiCallExecuted(String api, int result, String message);//API调用结果的返回
	void onLocalVideoRenderSizeChanged(NERtcVideoStreamType streamType, int width, int height);//本地流宽高发生变化
	void onRemoteVideoSizeChanged(long uid, NERtcVideoStreamType streamType, int width, int height);//远端视频流的宽高发生变化
	void onRecvSEIMsg(long uid, String seiStr);
	void onLocalPublishFallbackToAudioOnly(boolean isFallback, NERtcVideoStreamType streamType);// true为进入纯音频模式，false为恢复视频模式
	void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType streamType);// true为纯音频，false为恢复视频模式
	void onMediaRelayStatesChange(int state, String channelName);
	void onMediaRelayReceiveEvent(int event, int fromChannelId, String channelName);
	/**
	 * Carries separate camera and microphone flags in a single call.
	 */
	void onMediaRightChange(boolean camera, boolean mic);
}
