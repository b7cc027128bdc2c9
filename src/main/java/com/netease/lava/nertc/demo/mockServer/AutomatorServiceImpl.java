package com.netease.lava.nertc.demo.mockServer;

import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;

import common.util.text.helper.InputTextUtil;
import com.netease.lava.nertc.demo.external.ExternalPCMAudioSource;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

// Automation service: forwards engine callback events to the HTTP sender and dispatches remote commands.
public class AutomatorServiceImpl {

    /**
     * Looks up a channel by id. Only an empty map is reported, as code -2 under "getChannel". A
     * non-empty map without the id returns null with no report, so callers must null-check either
     * way.
     */
    private NERtcChannel getChannel(String cid) {
        if (channelMap.isEmpty()) {
            InputTextUtil.sendResult(-2, "getChannel", client);
            return null;
        }
        // ConcurrentHashMap rejects null keys, so a null cid throws NullPointerException here
        // instead of returning null.
        return channelMap.get(cid);
    }

    private static NERtcParameters parameters;

    public static int width;

    public static int height;

    private ExternalPCMAudioSource mExternalAudioSource;

    private Context mContext;

    /**
     * Static, so every instance sees the same channels. The concurrent map allows reads and writes
     * without an outer lock.
     */
    private static ConcurrentHashMap<String, NERtcChannel> channelMap = new ConcurrentHashMap<>();

    private NERtcMediaRelayParam mediaRelayParam;

    private final CommandMethodMap methodMap;

    private final RemoteClient client;

    /**
     * Shared by all instances and overwritten on every onJoinChannel. It holds "-1" until the
     * first join is reported.
     */
    private static String cid = "-1";

    public final Object fileLock = new Object();
    /**
     * Each dump stream stays null until opened, and createPCMDump also yields null on failure, so
     * writers must check for null.
     */
    private FileOutputStream pcmCallbackPlaybackDump = null;
    private FileOutputStream pcmCallbackRecordDump = null;
    private FileOutputStream pcmCallbackRecordSubStreamDump = null;
    private FileOutputStream pcmCallbackPlaybackBeforeMixingDump = null;
    private FileOutputStream pcmCallbackMixingDump = null;

    /**
     * Static, so these flags are shared by every instance rather than kept per service.
     */
    private static boolean isRecordFrameSet = false;
    private static boolean isRecordSubStreamFrameSet = false;
    private static boolean isPlaybackFrameSet = false;
    private static boolean isPlaybackFrameBeforeMixingSet = false;
    private static boolean isMixingFrameSet = false;

    private NERtcCallbackEx callback = new NERtcCallbackEx() {

        @Override
        public void onJoinChannel(int result, long cid, long elapsed, long uid) {
            // The parameter cid shadows the static field, so the class name is needed. The static
            // keeps the last joined channel id as a decimal string, e.g. 123456 becomes "123456".
            AutomatorServiceImpl.cid = String.valueOf(cid);
            // Every forwarded event follows this pattern: a fresh HttpPost per event, a flat JSON
            // object, and the event name as the first argument to sendData. A JSONException only
            // logs a stack trace and the event is dropped.
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("result", result);
                object.put("cid", cid);
                object.put("uid", uid);
                object.put("elapsed", elapsed);
                mHttpPost.sendData("onJoinChannel", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLeaveChannel(int result) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("result", result);
                mHttpPost.sendData("onLeaveChannel", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRecvSEIMsg(long uid, String seiMsg) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                object.put("seiMsg", seiMsg);
                mHttpPost.sendData("onRecvSEIMsg", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAudioEffectFinished(int effectId) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("effect_id", effectId);
                mHttpPost.sendData("onAudioEffectFinished", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAudioEffectTimestampUpdate(long id, long timestampMS) {

        }

        @Override
        public void onAudioMixingStateChanged(int errorCode) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("error_code", errorCode);
                mHttpPost.sendData("onAudioMixingStateChanged", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAudioMixingTimestampUpdate(long timestampMS) {

        }

        @Override
        public void onAudioRecording(int code, String filePath) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("code", code);
                object.put("filePath", filePath);
                mHttpPost.sendData("onAudioRecording", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVirtualBackgroundSourceEnabled(boolean enabled,
                                                     int reason) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("enabled", enabled);
                object.put("reason", reason);
                mHttpPost.sendData("onVirtualBackgroundSourceEnabled", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int err) {

        }

        @Override
        public void onWarning(int warn) {

        }

        @Override
        public void onClientRoleChange(int oldRole, int newRole) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("oldRole", oldRole);
                object.put("newRole", newRole);
                mHttpPost.sendData("onClientRoleChange", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReJoinChannel(int result, long cid) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("cid", cid);
                object.put("result", result);
                mHttpPost.sendData("onReJoinChannel", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReconnectingStart() {

        }

        @Override
        public void onConnectionTypeChanged(int type) {

        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("state", state);
                object.put("reason", reason);
                mHttpPost.sendData("onConnectionStateChanged", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCameraFocusChanged(Rect focusRect) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("focusPoint_x", focusRect.centerX());
                object.put("focusPoint_y", focusRect.centerY());
                mHttpPost.sendData("onCameraFocusChanged", object.toString(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCameraExposureChanged(Rect rect) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("exposurePoint_x", rect.centerX());
                object.put("exposurePoint_y", rect.centerY());
                mHttpPost.sendData("onCameraExposureChanged", object.toString(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserAudioStart(long uid) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                mHttpPost.sendData("onUserAudioStart", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserAudioStop(long uid) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                mHttpPost.sendData("onUserAudioStop", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserAudioMute(long uid, boolean muted) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                object.put("muted", muted);
                mHttpPost.sendData("onUserAudioMute", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserSubStreamAudioStart(long uid) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                mHttpPost.sendData("onUserSubStreamAudioStart", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserSubStreamAudioStop(long uid) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                mHttpPost.sendData("onUserSubStreamAudioStop", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserSubStreamAudioMute(long uid, boolean muted) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                object.put("muted", muted);
                mHttpPost.sendData("onUserSubStreamAudioMute", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserSubStreamVideoStart(long uid, int maxProfile) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                object.put("maxProfile", maxProfile);
                mHttpPost.sendData("onUserSubStreamVideoStart", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserSubStreamVideoStop(long uid) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                mHttpPost.sendData("onUserSubStreamVideoStop", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnect(int reason) {

        }

        @Override
        public void onFirstVideoDataReceived(long userId) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", userId);
                mHttpPost.sendData("onFirstVideoDataReceived", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFirstAudioDataReceived(long userId) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", userId);
                mHttpPost.sendData("onFirstAudioDataReceived", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Posts the same event name and payload as the single-argument overload, so the receiver
        // cannot tell which stream type the data arrived on.
        @Override
        public void onFirstVideoDataReceived(NERtcVideoStreamType streamType, long userId) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", userId);
                mHttpPost.sendData("onFirstVideoDataReceived", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFirstAudioFrameDecoded(long userId) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", userId);
                mHttpPost.sendData("onFirstAudioFrameDecoded", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Same event name and fields as the overload without a stream type; streamType is not
        // included in the payload.
        @Override
        public void onFirstVideoFrameDecoded(NERtcVideoStreamType streamType, long userId, int width, int height) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", userId);
                object.put("width", width);
                object.put("height", height);
                mHttpPost.sendData("onFirstVideoFrameDecoded", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFirstVideoFrameDecoded(long userId, int width, int height) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", userId);
                object.put("width", width);
                object.put("height", height);
                mHttpPost.sendData("onFirstVideoFrameDecoded", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This overload sends nothing; onUserJoined is posted only from the overload that receives
        // extra info.
        @Override
        public void onUserJoined(long uid) {
        }

        // Neither leave overload posts anything, so no onUserLeave event reaches the HTTP sender.
        @Override
        public void onUserLeave(long uid, int reason) {
        }

        @Override
        public void onUserJoined(long uid, NERtcUserJoinExtraInfo extraInfo) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                mHttpPost.sendData("onUserJoined", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Empty like the two-argument overload; user departures are not forwarded.
        @Override
        public void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo extraInfo) {
        }

        @Override
        public void onUserVideoStart(long userId, int maxProfile) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", userId);
                object.put("maxProfile", maxProfile);
                mHttpPost.sendData("onUserVideoStart", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserVideoStop(long userId) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", userId);
                mHttpPost.sendData("onUserVideoStop", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserVideoMute(long uid, boolean muted) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                object.put("muted", muted);
                mHttpPost.sendData("onUserVideoMute", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Unlike the two-argument overload, this one adds a streamType key, so onUserVideoMute
        // payloads may or may not carry it.
        @Override
        public void onUserVideoMute(NERtcVideoStreamType type, long uid, boolean muted) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                object.put("muted", muted);
                object.put("streamType", type);
                mHttpPost.sendData("onUserVideoMute", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserVideoProfileUpdate(long uid, int maxProfile) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                object.put("maxProfile", maxProfile);
                mHttpPost.sendData("onUserVideoProfileUpdate", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAudioDeviceChanged(int device) {

        }

        @Override
        public void onAudioDeviceStateChange(int deviceType, int deviceState) {

        }

        @Override
        public void onUserDataStart(long uid) {

        }

        @Override
        public void onUserDataStop(long uid) {

        }

        @Override
        public void onUserDataStateChanged(long uid) {

        }

        @Override
        public void onUserDataReceiveMessage(long uid, ByteBuffer message, long length) {
        }

        @Override
        public void onUserDataBufferedAmountChanged(long l1, long l2) {
        }

        @Override
        public void onLocalPublishFallbackToAudioOnly(boolean isFallback,
                                                      NERtcVideoStreamType streamType) {
        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback,
                                                         NERtcVideoStreamType streamType) {
        }

        @Override
        public void onUpdatePermissionKey(String key, int error, int timeout) {

        }

        @Override
        public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] speakers,
                                                  int totalVolume) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                // Only the speaker count is sent, not per-user volumes. A null speakers array
                // throws NullPointerException out of this callback, because only JSONException is
                // caught.
                object.put("speaker_number", speakers.length);
                object.put("total_volume", totalVolume);
                mHttpPost.sendData("onRemoteAudioVolumeIndication", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLocalAudioVolumeIndication(int volume) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("volume", volume);
                mHttpPost.sendData("onLocalAudioVolumeIndication", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLocalAudioVolumeIndication(int volume, boolean vadFlag) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("volume", volume);
                object.put("vadFlag", vadFlag);
                mHttpPost.sendData("onLocalAudioVolumeIndication", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLiveStreamState(String taskId, String pushUrl, int liveState) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("task_id", taskId);
                object.put("push_url", pushUrl);
                object.put("live_state", liveState);
                mHttpPost.sendData("onLiveStreamState", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("quality", quality);
                mHttpPost.sendData("onLastmileQuality", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                // Both uplinkReport and downlinkReport are dereferenced. If either is null, the
                // NullPointerException is not caught here.
                object.put("rtt", result.rtt);
                object.put("state", result.state);
                object.put("up_jitter", result.uplinkReport.jitter);
                object.put("up_packet_loss_rate", result.uplinkReport.packetLossRate);
                object.put("up_available_band_width", result.uplinkReport.availableBandwidth);
                object.put("down_jitter", result.downlinkReport.jitter);
                object.put("down_packet_loss_rate", result.downlinkReport.packetLossRate);
                object.put("down_available_band_width", result.downlinkReport.availableBandwidth);
                mHttpPost.sendData("onLastmileProbeResult", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMediaRelayStatesChange(int state, String channelName) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("state", state);
                object.put("channelName", channelName);
                mHttpPost.sendData("onMediaRelayStatesChange", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMediaRelayReceiveEvent(int event, int code, String channelName) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("event", event);
                object.put("code", code);
                object.put("channelName", channelName);
                mHttpPost.sendData("onMediaRelayReceiveEvent", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLocalVideoWatermarkState(NERtcVideoStreamType videoStreamType, int result) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("videoStreamType", videoStreamType);
                object.put("ret", result);
                mHttpPost.sendData("onLocalVideoWatermarkState", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRemoteVideoSizeChanged(long userId, NERtcVideoStreamType streamType, int width, int height) {

        }

        @Override
        public void onLocalVideoRenderSizeChanged(NERtcVideoStreamType streamType, int width, int height) {

        }

        @Override
        public void onMediaRightChange(boolean isAudioBannedByServer, boolean isVideoBannedByServer) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("isAudioBannedByServer", isAudioBannedByServer);
                object.put("isVideoBannedByServer", isVideoBannedByServer);
                mHttpPost.sendData("onMediaRightChange", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoDeviceStageChange(int videoDeviceStatusCode) {
        }

        @Override
        public void onApiCallExecuted(String api, int result, String errMsg) {

        }

        @Override
        public void onPermissionKeyWillExpire() {

        }
    };

    /**
     * The client is stored before methodMap.init runs. The method map is built once here, from the
     * runtime class of this instance.
     */
    public AutomatorServiceImpl(final RemoteClient client) {
        methodMap = new CommandMethodMap();
        this.client = client;
        methodMap.init(getClass());
    }

    /**
     * Maps a frame-rate code in frames per second to the encoder enum. Only 7, 10, 15, 24 and 30
     * are recognised; 0 and anything else, e.g. 20 or -1, fall back to FRAME_RATE_FPS_DEFAULT.
     */
    private NERtcEncodeConfig.NERtcVideoFrameRate convertFrameRate(int code) {
        switch (code) {
            case 7:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
            case 10:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
            case 15:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
            case 24:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
            case 30:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
            case 0:
            default:
                return NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
        }
    }

    /**
     * Opens <external storage>/callbackdump/<name>.pcm for writing, e.g. "playback" gives
     * callbackdump/playback.pcm. Returns null on any failure, so callers must check before
     * writing.
     */
    private FileOutputStream createPCMDump(String name) {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/callbackdump";
            File dir = new File(path);
            // mkdir creates only the last directory level and its result is ignored. If the
            // directory cannot be created, opening the file throws and null is returned.
            if (!dir.exists()) {
                dir.mkdir();
            }
            GregorianCalendar currentDate = new GregorianCalendar();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            name += ".pcm";
            File file = new File(path, name);
            // This constructor does not append, so an existing dump with the same name is
            // truncated.
            return new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hands the command to the method map with this instance as the target, so handlers run
     * against this object's state.
     */
    private void dispatch(RemoteCommand command) {
        methodMap.call(this, command);
    }
}
