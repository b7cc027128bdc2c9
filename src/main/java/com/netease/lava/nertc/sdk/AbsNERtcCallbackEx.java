/*
 * Gives engine event listeners a base class. Ten core callbacks stay abstract: joining, leaving,
 * disconnecting, errors, users arriving or leaving, and remote audio or video starting and
 * stopping. The other callbacks here get empty bodies, so a subclass overrides only what it needs.
 * Several NERtcCallbackEx methods have no body here, among them onPermissionKeyWillExpire,
 * onUpdatePermissionKey, onAudioEffectTimestampUpdate and onLocalVideoWatermarkState, so any
 * concrete subclass must still write those.
 */
package com.netease.lava.nertc.sdk;

import android.graphics.Rect;

import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.nio.ByteBuffer;

public abstract class AbsNERtcCallbackEx implements NERtcCallbackEx {

  /**
   * Abstract, so every concrete listener must handle the join result; the result, channel ID,
   * elapsed time and uid arrive together in one call.
   */
  public abstract void onJoinChannel(int result, long channelId, long elapsed, long uid);

  public abstract void onLeaveChannel(int result);

  /**
   * Empty default, so rejoin results are ignored unless a subclass overrides this.
   */
  public void onReJoinChannel(int result, long uid) {}

  public abstract void onDisconnect(int reason);

  public void onConnectionStateChanged(int state, int reason) {}

  public void onReconnectingStart() {}

  public void onConnectionTypeChanged(int newConnectionType) {}

  public abstract void onError(final int error);

  public void onWarning(final int warn) {}

  public abstract void onUserJoined(long userId);

  public abstract void onUserLeave(long userId, int reason);

  public abstract void onUserAudioStart(long userID);

  public abstract void onUserAudioStop(long userID);

  public void onUserAudioMute(long userID, boolean mute) {}

  public abstract void onUserVideoStart(long userID, int maxProfile);

  public abstract void onUserVideoStop(long userID);

  public void onUserVideoMute(long userID, boolean mute) {}

  /**
   * This stream-typed overload is a separate empty method; overriding only the untyped form above
   * leaves calls made through this one ignored, so a subclass that wants both must override both.
   */
  public void onUserVideoMute(NERtcVideoStreamType type, long userID, boolean mute) {}

  public void onUserSubStreamVideoStart(long uid, int maxProfile) {}

  public void onUserSubStreamVideoStop(long uid) {}

  public void onUserSubStreamAudioStart(long uid) {}

  public void onUserSubStreamAudioStop(long uid) {}

  public void onUserSubStreamAudioMute(long uid, boolean mute) {}

  public void onFirstVideoDataReceived(long userId) {}
  /**
   * Same split as the mute overloads: the typed and untyped first-data callbacks do not forward to
   * each other.
   */
  public void onFirstVideoDataReceived(NERtcVideoStreamType type, long userId) {}

  public void onFirstAudioDataReceived(long userId) {}

  public void onFirstVideoFrameDecoded(long userId, int width, int height) {}
  /**
   * The typed and untyped first-decoded-frame callbacks are independent, and each is empty by
   * default.
   */
  public void onFirstVideoFrameDecoded(NERtcVideoStreamType type, long userId, int width, int height) {}

  public void onFirstAudioFrameDecoded(long userId) {}

  public void onLocalAudioVolumeIndication(int volume) {}

  /**
   * The vad variant does not call the single-argument one, so a subclass handling local volume
   * must override the form the engine invokes, or both.
   */
  public void onLocalAudioVolumeIndication(int volume, boolean vad) {}

  public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumeArray, int totalVolume) {}

  public void onAudioEffectFinished(int effectId) {}

  public void onAudioMixingStateChanged(int reason) {}

  public void onAudioMixingTimestampUpdate(long timestampMs) {}

  public void onVideoDeviceStageChange(int state) {}

  public void onAudioDeviceChanged(int device) {}

  public void onAudioDeviceStateChange(int deviceType, int deviceState) {}

  public void onLastmileProbeResult(LastmileProbeResult result) {}

  public void onLastmileQuality(int quality) {}

  public void onAudioRecording(int code, final String filePath) {}

  public void onClientRoleChange(int oldRole, int newRole) {}

  public void onLiveStreamState(String taskId, String pushUrl, int liveState) {}

  /**
   * Both the buffer and a separate size are passed; the default body reads neither, so the
   * buffer's position is left unchanged.
   */
  public void onUserDataReceiveMessage(long uid, ByteBuffer data, long size) {}

  public void onUserDataBufferedAmountChanged(long uid, long previousAmount) {}

  public void onUserDataStateChanged(long uid) {}

  public void onUserDataStart(long uid) {}

  public void onUserDataStop(long uid) {}

  public void onCameraFocusChanged(Rect child) {}

  public void onCameraExposureChanged(Rect child) {}

  public void onMediaRightChange(boolean isAudioBanned, boolean isVideoBanned) {}

  public void onLocalVideoRenderSizeChanged(NERtcVideoStreamType type, int width, int height) {}

  public void onRemoteVideoSizeChanged(long userID, NERtcVideoStreamType type, int width, int height) {}

  public void onUserVideoProfileUpdate(long userId, int maxProfile) {}

  public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType streamType) {}

  public void onLocalPublishFallbackToAudioOnly(boolean isFallback, NERtcVideoStreamType streamType) {}

  public void onMediaRelayStatesChange(int state, String channelName) {}

  public void onMediaRelayReceiveEvent(int event, int fromChannelId, String channelName) {}

  public void onRecvSEIMsg(long userId, String message) {}

  public void onVirtualBackgroundSourceEnabled(boolean enabled, int reason) {}

  public void onApiCallExecuted(String apiName, int result, String message) {}
}
