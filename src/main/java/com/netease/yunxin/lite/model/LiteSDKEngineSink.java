package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

import java.nio.ByteBuffer;

/**
 * The engine's callbacks for a channel.
 */
@Keep
public interface LiteSDKEngineSink {

    /**
     * Connection type codes of onNetworkTypeChanged.
     */
    interface RtcConnectionType {
        int CONNECTION_UNKNOWN = 0;
        int CONNECTION_ETHERNET = 1;
        int CONNECTION_WIFI = 2;
        int CONNECTION_3G = 3;
        int CONNECTION_4G = 4;
        int CONNECTION_5G = 5;
        int CONNECTION_VPN = 6;
        int CONNECTION_2G = 7;
        int CONNECTION_UNKNOWN_CELLULAR = 8;
        int CONNECTION_NONE = 9;
        int CONNECTION_BLUETOOTH = 10;
    }

    void OnAudioDeviceError(String deviceId, int deviceType, int errorCode);

    void OnAudioDeviceStateChanged(String deviceId, int deviceType, int deviceState);

    void OnLocalVideoRenderSizeChanged(int streamType, int width, int height);

    void OnMediaRelayDidReceiveEvent(int event, int code, String channelName, long userId);

    void OnMediaRelayStateDidChange(int state, String channelName, long userId);

    void OnRejoin(int result, long channelId, long userId);

    void OnRejoinStart(long channelId, long userId);

    void OnVideoReceiveSizeChanged(long uid, int streamType, int width, int height);

    void onApiCallExecuted(String apiName, int result, String message);

    void onAudioDeviceRoutingChanged(int device);

    void onAudioEffectFinished(int effectId);

    void onAudioEffectTimestampUpdate(int effectId, long timestampMs);

    void onAudioHasHowling(boolean howling);

    void onAudioMixingStateChanged(int state, int reason);

    void onAudioMixingTimestampUpdate(long timestampMs);

    void onAudioRecording(int code, String filePath);

    void onCameraExposureChanged(int left, int top, int right, int bottom);

    void onCameraFocusChanged(int left, int top, int right, int bottom);

    void onChannelStateChanged(int state, int reason);

    void onDisconnect(int reason);

    void onError(int code);

    void onJoin(int result, long channelId, long userId, int role, long elapsed, String errMsg);

    void onLeave(int result, long channelId);

    void onLiveStreamState(String taskId, String pushUrl, int liveState);

    void onLocalAudioVolumeIndication(int volume, boolean vad);

    void onLocalVideoEncoderWatermarkState(int streamType, int state);

    void onMediaRightDidChanged(boolean audioBanned, boolean videoBanned);

    void onPermissionKeyWillExpire();

    void onPublishFallbackToAudioOnly(boolean isFallback, boolean isMainStream);

    void onReceiveSEIMessage(long sourceId, String message);

    void onRemoteAudioVolumeIndication(LiteSDKAudioVolumeInfo[] speakers, long totalVolume);

    void onSubscribeFallbackToAudioOnly(long uid, boolean isFallback, boolean isMainStream);

    void onSwitchChannel(String channelName, int result, String message);

    void onUpdatePermissionKey(int code, String key, long expireTime);

    void onUserAudioMute(long uid, boolean mute, int streamType);

    void onUserAudioStart(long uid, boolean mute, int streamType);

    void onUserAudioStop(long uid, int streamType);

    void onUserDataBufferedAmountChanged(long uid, long previousAmount);

    void onUserDataReceiveMessage(long uid, ByteBuffer data, long streamId);

    void onUserDataStart(long uid);

    void onUserDataStateChanged(long uid);

    void onUserDataStop(long uid);

    void onUserFirstAudioDataReceived(long uid, int streamType);

    void onUserFirstAudioFrameDecoded(long uid, int streamType);

    void onUserFirstVideoDataReceived(long uid, int streamType);

    void onUserFirstVideoFrameDecoded(long uid, int streamType, int width, int height);

    void onUserFirstVideoFrameRender(long userId, String channelName, long subId, long passCode, int streamType);

    void onUserJoin(long uid, String userName, String customInfo);

    void onUserLeave(long uid, int reason, String customInfo);

    void onUserRoleChanged(int oldRole, int newRole);

    void onUserVideoMute(long uid, boolean mute, int streamType);

    void onUserVideoStart(long uid, int width, int height, boolean mute, int streamType, boolean isFakeVideo);

    void onUserVideoStop(long uid, int streamType);

    void onVideoDeviceError(String deviceId, int deviceError);

    void onVideoDeviceStateChanged(String deviceId, int deviceState);

    void onVirtualBackgroundSourceEnabled(boolean enabled, int reason);

    void onWarning(int warningCode);

    void onNetworkTypeChanged(int networkType);
}
