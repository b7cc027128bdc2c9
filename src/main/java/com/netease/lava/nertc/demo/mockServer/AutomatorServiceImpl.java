package com.netease.lava.nertc.demo.mockServer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import common.util.text.helper.InputTextUtil;
import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.external.ExternalPCMAudioSource;
import com.netease.lava.nertc.demo.external.ExternalTextureVideoSource;
import com.netease.lava.nertc.sdk.LastmileProbeConfig;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.NERtcVideoCorrectionConfiguration;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcAudioRecordingConfiguration;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.encryption.NERtcEncryptionConfig;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveConfig;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamLayout;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig.NERtcCaptureExtraRotation;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcImageWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcTextWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcTimestampWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkImageConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkTextConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkTimestampConfig;
import com.netease.lava.webrtc.ContextUtils;
import com.netease.yunxin.lite.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Automation service: forwards engine callback events to the HTTP sender and dispatches remote commands.
 *
 * 本类通过定义规定格式的方法来测试功能
 *          注意
 *          1、通过在方法上添加 {@link MockMethod } 注解，注解值为触发命令的关键字；
 *          2、使用 {@link Keep} 注解，防止方法被优化；
 *          3、方法参数类型为 {@link RemoteCommand}，代表带参数调用
 *          4、具体参数的获取通过 {@link RemoteCommand} 的内部方法获取
 *
 * MockServer实现类
 */
public class AutomatorServiceImpl {

    /**
     * Looks up a sub-channel registered by CreateChannel. An empty map produces a -2 reply under
     * "getChannel" before returning null, while a non-empty map that lacks the name returns null
     * with no reply. Callers that check for null then send nothing themselves, so with only
     * "roomA" registered a request for "roomB" gets no answer at all, whereas the same request
     * with nothing registered gets the -2.
     */
    private NERtcChannel getChannel(String cid) {
        if (channelMap.isEmpty()) {
            InputTextUtil.sendResult(-2, "getChannel", client);
            return null;
        }
        return channelMap.get(cid);
    }

    /**
     * Engine parameter set shared by SetH265, SetParameters and SetSuperResolution. Each creates
     * it on first use, adds its own keys and pushes the whole set, so keys written by an earlier
     * command are sent again by later ones; H.265 switches set once are part of every later
     * SetParameters push. Being static, it is not reset by Release or by a new instance.
     */
    private static NERtcParameters parameters;

    /**
     * Width of the last remote video layer seen by either stats observer, the main one from
     * SetProfile or a sub-channel one. GetRecvWidthHeight reads it together with height and resets
     * both to 0. It is public and static, so every instance and any outside code share one value.
     */
    public static int width;

    /**
     * Height partner of width, written in the same step of the remote video stats loops and
     * cleared together with it by GetRecvWidthHeight.
     */
    public static int height;

    // 外部音频源
    private ExternalPCMAudioSource mExternalAudioSource;

    /**
     * Application context taken from App in the constructor; handlers use it to open asset files
     * for image watermarks and to read the default report and upload URLs from string resources.
     */
    private Context mContext;

    /**
     * Sub-channels keyed by the exact name given to CreateChannel. Entries are added only there
     * and removed only by SubRoomRelease. The map is static, so it survives new instances and
     * engine Release, and getChannel reads it for every SubRoom command.
     */
    private static ConcurrentHashMap<String, NERtcChannel> channelMap = new ConcurrentHashMap<>();

    /**
     * Relay parameter holder replaced by each StartChannelMediaRelay and UpdateChannelMediaRelay.
     * The relay configuration and relay info types are inner classes, so they are created through
     * this holder with the qualified new syntax and need the holder to exist first.
     */
    private NERtcMediaRelayParam mediaRelayParam;

    /**
     * Keyword-to-handler table filled in the constructor from this class; dispatch looks every
     * incoming command up in it.
     */
    private final CommandMethodMap methodMap;

    /**
     * Reply channel for every handler; results go out as text built by RemoteCommand.toString or
     * through the InputTextUtil helpers.
     */
    private final RemoteClient client;

    /**
     * Main channel id as text, written by onJoinChannel and "-1" when unknown. GetCurChannelId
     * reports and then resets it, and LeaveChannel resets it as well, so each join is reported at
     * most once.
     */
    private static String cid = "-1";

    public final Object fileLock = new Object();
    /**
     * PCM dump streams, one per audio frame callback kind. Each is opened on the first frame of
     * its kind and then reused, so the file name fixed at that moment, with uid, channel count,
     * sample rate and timestamp, holds for every later frame; none of the handlers shown resets
     * these fields.
     */
    private FileOutputStream pcmCallbackPlaybackDump = null;
    private FileOutputStream pcmCallbackRecordDump = null;
    private FileOutputStream pcmCallbackRecordSubStreamDump = null;
    private FileOutputStream pcmCallbackPlaybackBeforeMixingDump = null;
    private FileOutputStream pcmCallbackMixingDump = null;

    /**
     * One-shot flags, one per audio frame callback kind, that make the observer post the frame
     * format only for the first frame. They are static, and LeaveChannel clears all five so the
     * next session posts the format again, while the dump streams above keep appending into the
     * files they already opened.
     */
    private static boolean isRecordFrameSet = false;
    private static boolean isRecordSubStreamFrameSet = false;
    private static boolean isPlaybackFrameSet = false;
    private static boolean isPlaybackFrameBeforeMixingSet = false;
    private static boolean isMixingFrameSet = false;

    /**
     * Main-engine callback handed to the engine by initialize. Overrides with a body post one
     * HttpPost per event, named after the callback, with a null channel argument. Overrides left
     * empty drop their event, so errors, warnings, disconnects, audio device changes and user data
     * events never reach the report server from the main channel.
     */
    private NERtcCallbackEx callback = new NERtcCallbackEx() {

        @Override
        public void onJoinChannel(int result, long cid, long elapsed, long uid) {
            // The parameter named cid shadows the static field, so the field is reached through
            // the class name. Storing the numeric id as text lets GetCurChannelId report it later;
            // a join with id 12345 stores "12345".
            AutomatorServiceImpl.cid = String.valueOf(cid);
            // A new HttpPost is built for each event. The null third argument marks the event as
            // coming from the main channel, whereas sub-channel callbacks pass their channel name
            // in that position.
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("result", result);
                object.put("cid", cid);
                object.put("uid", uid);
                object.put("elapsed", elapsed);
                // The payload holds the join result, channel id, own uid and elapsed time as
                // numbers, for example result 0, cid 12345, uid 7 and elapsed 320.
                mHttpPost.sendData("onJoinChannel", object.toString(), null);
            } catch (JSONException e) {
                // A JSONException from put is only printed; the event is then not posted, and the
                // engine callback returns normally.
                e.printStackTrace();
            }
        }

        @Override
        public void onLeaveChannel(int result) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("result", result);
                // Only the leave result code is sent; the stored cid is not cleared here, only by
                // LeaveChannel and GetCurChannelId.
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
                // The SEI text is forwarded exactly as received, so the receiver can compare it
                // with what SendSEIMsg or SendSEIMsgWithStreamType sent.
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
                // The key is effect_id in snake case, like the other audio effect and mixing keys,
                // while most user events use camelCase; the receiver must match these exact
                // spellings.
                object.put("effect_id", effectId);
                mHttpPost.sendData("onAudioEffectFinished", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Effect progress updates are not forwarded; only the completion event above reaches the
        // receiver.
        @Override
        public void onAudioEffectTimestampUpdate(long id, long timestampMS) {

        }

        @Override
        public void onAudioMixingStateChanged(int errorCode) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                // The mixing state is reported under the key error_code with the raw engine code.
                object.put("error_code", errorCode);
                mHttpPost.sendData("onAudioMixingStateChanged", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Mixing position updates are dropped; the position can instead be queried with
        // GetAudioMixingCurrentPosition.
        @Override
        public void onAudioMixingTimestampUpdate(long timestampMS) {

        }

        @Override
        public void onAudioRecording(int code, String filePath) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("code", code);
                // Posts the recording status code with the file path, so the receiver can match it
                // to the path passed to StartAudioRecording or StartAudioRecordingWithConfig.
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
                // Reports whether the virtual background took effect plus the engine's reason
                // code, the outcome of an EnableVirtualBackground command.
                object.put("enabled", enabled);
                object.put("reason", reason);
                mHttpPost.sendData("onVirtualBackgroundSourceEnabled", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Errors are not forwarded; a failing command shows only through the code it returns to
        // the client.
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
                // The old and new role are sent as the engine's integer role values, matching what
                // SetClientRole passes.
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
                // The rejoin event carries the channel id and result, under the same cid key used
                // by the join event.
                object.put("cid", cid);
                object.put("result", result);
                mHttpPost.sendData("onReJoinChannel", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reconnection start on the main channel is not forwarded, although the sub-channel
        // callback does post it with channel id and uid.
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
                // Connection state and reason are posted as raw engine integers;
                // GetConnectionState can be used to query the same state on demand.
                object.put("state", state);
                object.put("reason", reason);
                mHttpPost.sendData("onConnectionStateChanged", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCameraFocusChanged(Rect focusRect) {
            // Sends only the centre of the focus rectangle: Rect(100, 200, 300, 400) gives
            // focusPoint_x 200 and focusPoint_y 300. Catching Exception rather than JSONException
            // also keeps a null rectangle, which throws NullPointerException at centerX, from
            // escaping the callback.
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
                // Same centre reduction for the exposure area, under exposurePoint_x and
                // exposurePoint_y.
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
                // User audio start, stop and mute events all carry the uid under the key uid, with
                // mute adding the muted flag.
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
            // Substream audio events use the same uid payload as the main-stream ones and are told
            // apart only by the event name.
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
                // Substream video start carries the remote user's highest profile under
                // maxProfile, like the main video start event.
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

        // Main-channel disconnects are dropped; the sub-channel callback does post onDisconnect
        // with the reason.
        @Override
        public void onDisconnect(int reason) {

        }

        @Override
        public void onFirstVideoDataReceived(long userId) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                // The parameter is named userId but the key is uid, so the receiver sees one key
                // for every user event.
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

        @Override
        public void onFirstVideoDataReceived(NERtcVideoStreamType streamType, long userId) {
            // This overload posts the same name and payload as the single-argument version; the
            // stream type is not sent, so first data on the main stream and on the substream look
            // identical to the receiver.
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

        @Override
        public void onFirstVideoFrameDecoded(NERtcVideoStreamType streamType, long userId, int width, int height) {
            // As with the data event, the decoded-frame overload with a stream type sends uid,
            // width and height only, under the same event name.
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

        // Joins are forwarded only by the overload that carries extra info; this plain overload
        // posts nothing.
        @Override
        public void onUserJoined(long uid) {
        }

        // Leave events on the main channel are dropped by both this and the extra-info overload,
        // so the receiver only learns of leaves on sub-channels.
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

        @Override
        public void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo extraInfo) {
        }

        @Override
        public void onUserVideoStart(long userId, int maxProfile) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", userId);
                // maxProfile is the remote user's highest published video profile as an integer,
                // sent as given by the engine.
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

        @Override
        public void onUserVideoMute(NERtcVideoStreamType type, long uid, boolean muted) {
            HttpPost mHttpPost = new HttpPost();
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                object.put("muted", muted);
                // The stream type enum is put as an object; when the JSON is turned into text it
                // is written in its string form, which is how the receiver can tell main from
                // substream mute here.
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
                // Profile updates reuse the maxProfile key of the video start events, so the
                // receiver can track a user's latest profile with one key.
                object.put("maxProfile", maxProfile);
                mHttpPost.sendData("onUserVideoProfileUpdate", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Audio device routing and device state changes are not reported.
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

        // Data channel messages are ignored; the buffer is not read.
        @Override
        public void onUserDataReceiveMessage(long uid, ByteBuffer message, long length) {
        }

        @Override
        public void onUserDataBufferedAmountChanged(long l1, long l2) {
        }

        // Publish and subscribe fallback events are not forwarded.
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
                // Only the number of entries in the speakers array and the total volume are sent,
                // not per-speaker uids or levels; three entries give speaker_number 3.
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
                // The volume-only overload posts just the level under volume.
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
                // The VAD-aware overload posts under the same event name as the volume-only one
                // and adds vadFlag, so the receiver sees the flag only when the engine uses this
                // overload.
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
                // Task id, push URL and state are sent as received, so a task started by
                // AddLiveStreamTask can be followed by its task_id.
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
                // The quality value is the raw integer from the last-mile test started by
                // StartLastmileProbeTest.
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
                // Flattens the probe result: round-trip time and state go at the top level, and
                // the uplink and downlink reports are spread into up_ and down_ prefixed keys for
                // jitter, packet loss rate and available bandwidth.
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
                // Relay state changes carry the raw state with the destination channel name, so
                // each destination from StartChannelMediaRelay can be tracked separately.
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
                // Relay events add the event and code to the channel name in one payload.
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
                // Reports which local stream the watermark result applies to, the stream type
                // written as text, with the result under ret.
                object.put("videoStreamType", videoStreamType);
                object.put("ret", result);
                mHttpPost.sendData("onLocalVideoWatermarkState", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Size change events are dropped; the remote size is instead sampled from the remote video
        // stats into width and height.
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
                // Both server-side bans are sent together in one payload as booleans.
                object.put("isAudioBannedByServer", isAudioBannedByServer);
                object.put("isVideoBannedByServer", isVideoBannedByServer);
                mHttpPost.sendData("onMediaRightChange", object.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Video device state changes, API execution reports and permission key expiry are not
        // forwarded.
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
     * Sets up command lookup and the reply client; the context comes from App, not from the
     * caller.
     */
    public AutomatorServiceImpl(final RemoteClient client) {
        methodMap = new CommandMethodMap();
        this.client = client;
        mContext = App.getApplication();
        // Registers this class with the lookup table; handlers become reachable through onCommand
        // only after this call.
        methodMap.init(getClass());
    }

    /**
     * Maps a numeric frame rate from a command to the engine enum. Only 7, 10, 15, 24 and 30 have
     * their own constant; 0, the -1 default used by the screen capture handlers and any other
     * value such as 20 fall back to the default rate.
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
     * Opens a PCM dump file under callbackdump in external storage. mkdir creates only the last
     * directory level. Any exception while opening is printed and null returned, and every caller
     * checks for null before writing.
     */
    private FileOutputStream createPCMDump(String name) {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/callbackdump";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            GregorianCalendar currentDate = new GregorianCalendar();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            // The caller's name gets the .pcm suffix, so "Record_7_2_48000_t1" becomes
            // callbackdump/Record_7_2_48000_t1.pcm; an existing file of that name is truncated
            // because FileOutputStream opens without append.
            name += ".pcm";
            File file = new File(path, name);
            return new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hands the command to the table with this instance as the receiver; which handler runs is
     * decided by the table, not here.
     */
    private void dispatch(RemoteCommand command) {
        methodMap.call(this, command);
    }

    /**
     * Writes a snapshot as a JPEG under snapshot in external storage. The name joins a prefix, the
     * uid, main or sub, and the method argument, which callers fill with the command's timestamp.
     * A local shot with no sub-channel, uid 7, main stream and timestamp t1 becomes
     * local_7_main_t1.jpg; with channel roomA it becomes local_roomA_7_main_t1.jpg.
     */
    private void saveBitmapToJpeg(long uid, NERtcVideoStreamType streamType, Bitmap bitmap, String method,boolean isLocal, String userId) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/snapshot/";
        String localUid = "local_";
        if (isLocal) {
            if(!userId.equals(""))
                localUid = "local_"+userId+"_";
        } else {
            if(userId.equals("")){
                localUid = "remote_";
            }else{
                localUid = "remote_"+userId;
            }
        }
        // Any stream type other than main is written as sub in the name.
        String name = localUid +uid + "_" + (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "main" : "sub") + "_" + method;
        File folder = new File(path);
        // Only the snapshot folder itself is created; the external storage root must already
        // exist.
        if (!folder.exists()) {
            folder.mkdir();
        }
        try {
            File file = new File(path + name + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality is 100. A null bitmap throws NullPointerException at compress, which
            // the catch below prints, so a failed snapshot leaves no file behind.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @MockMethod(value = "GetRecvWidthHeight")
    @Keep
    public void GetRecvWidthHeight(RemoteCommand command) {
        // Reports the last remote size as width_height and then zeroes both, so with 1280 by 720
        // stored the reply is "1280_720" and an immediate second call gets "0_0".
        String ret = String.valueOf(width) + "_" +String.valueOf(height);
        width = 0;
        height = 0;
        this.client.sendMessage(RemoteCommand.toString("GetRecvWidthHeight", ret));
    }

    @MockMethod(value = "SendSEIMsgWithStreamType" )
    @Keep
    public void SendSEIMsgWithStreamType(RemoteCommand command) {
        // type 0 selects the main stream; every other value, including an unexpected one such as
        // 5, selects the substream.
        String seiMsg = command.getString("seiMsg", "");
        int type = command.getInt("type", 0);
        int result = 0;
        if(type == 0) {
            result = NERtcEx.getInstance().sendSEIMsg(seiMsg, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        }else{
            result = NERtcEx.getInstance().sendSEIMsg(seiMsg, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        }

        InputTextUtil.sendResult(result, "SendSEIMsgWithStreamType", this.client);
    }

    @MockMethod(value = "SetH265")
    @Keep
    public void SetH265(RemoteCommand command) {
        // Enables H.265 related engine switches on the shared parameter set. The two switch keys
        // take their values from the command and default to false, while the four encode and
        // decode flags are always set to 1. The reply is "0" whatever setParameters does, and an
        // exception from it is not caught here.
        if (parameters == null) {
            parameters = new NERtcParameters();
        }

        boolean value = command.getBoolean("H265", false);
        boolean value2 = command.getBoolean("NEVC", false);
        NERtcParameters.Key parameterKey = NERtcParameters.Key.createSpecializedKey("key_h265_switch");
        NERtcParameters.Key parameterKey1 = NERtcParameters.Key.createSpecializedKey("key_nevc_switch");

        parameters.set(parameterKey, value);
        parameters.set(parameterKey1, value2);
        NERtcParameters.Key h265enc = NERtcParameters.Key.createSpecializedKey("videoEncodeParam.h265enc");
        parameters.set(h265enc, 1);
        NERtcParameters.Key h265dec = NERtcParameters.Key.createSpecializedKey("videoEncodeParam.h265dec");
        parameters.set(h265dec, 1);
        NERtcParameters.Key h265hwenc = NERtcParameters.Key.createSpecializedKey("videoEncodeParam.hwh265enc");
        parameters.set(h265hwenc, 1);
        NERtcParameters.Key h265hwdec = NERtcParameters.Key.createSpecializedKey("videoEncodeParam.hwh265dec");
        parameters.set(h265hwdec, 1);
        NERtc.getInstance().setParameters(parameters);
        this.client.sendMessage(RemoteCommand.toString("SetH265", "0"));
    }

    //开始音频录制
    @MockMethod(value = "StartAudioRecording" )
    @Keep
    public void StartAudioRecording(RemoteCommand command) {
        String file_path = command.getString("file_path", "");
        // Sample rate defaults to 32000 and quality to 0; an empty file path is passed to the
        // engine as it is.
        int sample_rate = command.getInt("sample_rate", 32000);
        int quality = command.getInt("quality", 0);

        int result = NERtcEx.getInstance().startAudioRecording(file_path, sample_rate, quality);

        InputTextUtil.sendAudioResult(result, "StartAudioRecording", this.client);
    }

    //停止音频录制
    @MockMethod(value = "StopAudioRecording" )
    @Keep
    public void StopAudioRecording(RemoteCommand command) {
        // The stop result is sent through the same audio-specific reply helper as the start.
        int result =  NERtcEx.getInstance().stopAudioRecording();

        InputTextUtil.sendAudioResult(result, "StopAudioRecording", this.client);
    }

    //子房间获取频道名称
    @MockMethod(value = "SubRoomGetChannelName" )
    @Keep
    public void SubRoomGetChannelName(RemoteCommand command){
        // Replies with the channel's name under getChannelName, using "-1" when the channel
        // returns an empty or null name; nothing is sent when the channel is not registered.
        String channelId = command.getString("channelName", "");
        NERtcChannel mChannle = getChannel(channelId);
        if (mChannle != null) {
            String sessionId = mChannle.getChannelName();
            if (TextUtils.isEmpty(sessionId)){
                sessionId = "-1";
            }
            this.client.sendMessage(RemoteCommand.toString("getChannelName", sessionId));
        }
    }

    //设置子房间callback
    @MockMethod(value = "SubRoomSetChannelCallback" )
    @Keep
    public void SubRoomSetChannelCallback(RemoteCommand command){
        // Installs a callback on one sub-channel that posts its events tagged with the channel
        // name. Events use the same names and mostly the same keys as the main callback, so the
        // third argument of sendData is what tells the receiver which channel spoke. The 0 reply
        // is sent only when the channel exists.
        String channelId = command.getString("channelName", "");
        NERtcChannel mChannle = getChannel(channelId);
        if (mChannle != null) {
            // channelId is captured by the anonymous callback, which is why it must stay
            // effectively final.
            mChannle.setChannelCallback(new NERtcChannelCallback() {
                @Override
                public void onJoinChannel(int res, long cid, long elapsed,long chatRoomId) {
                    JSONObject data = new JSONObject();
                    try{
                        // Here the numeric channel id goes under channelId rather than cid as in
                        // the main join event, and no uid is included; the last parameter is not
                        // sent.
                        data.put("channelId", cid);
                        data.put("elapsed", elapsed);
                        data.put("result", res);
                        new HttpPost().sendData("onJoinChannel", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLeaveChannel(int result) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("result", result);
                        new HttpPost().sendData("onLeaveChannel", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserJoined(long uid, NERtcUserJoinExtraInfo info) {
                    JSONObject data = new JSONObject();
                    try{
                        // Unlike the main callback, sub-channel joins are posted by the extra-info
                        // overload with only the uid; the extra info itself is not serialized.
                        data.put("uid", uid);
                        new HttpPost().sendData("onUserJoined", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                // The plain join overload posts nothing, leaving the extra-info overload as the
                // single source of join events.
                @Override
                public void onUserJoined(long uid) {

                }

                @Override
                public void onUserLeave(long uid, int reason) {
                    // Both leave overloads post the same uid and reason without the extra info, so
                    // the receiver sees identical payloads from either one.
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        data.put("reason", reason);
                        new HttpPost().sendData("onUserLeave", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo info) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        data.put("reason", reason);
                        new HttpPost().sendData("onUserLeave", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserAudioStart(long uid) {
                    JSONObject data = new JSONObject();
                    try{
                        // Sub-channel user audio events mirror the main ones key for key,
                        // differing only in the channel tag.
                        data.put("uid", uid);
                        new HttpPost().sendData("onUserAudioStart", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserAudioStop(long uid) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        new HttpPost().sendData("onUserAudioStop", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserAudioMute(long uid, boolean muted) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        data.put("muted", muted);
                        new HttpPost().sendData("onUserAudioMute", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserVideoStart(long uid, int maxProfile) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        // maxProfile is forwarded as the raw integer, matching the main video
                        // start event.
                        data.put("maxProfile", maxProfile);
                        new HttpPost().sendData("onUserVideoStart", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserSubStreamAudioStop(long uid) {
                    JSONObject data = new JSONObject();
                    try{
                        // Substream audio start, stop and mute follow the same uid-based payload
                        // as their main-channel counterparts.
                        data.put("uid", uid);
                        new HttpPost().sendData("onUserSubStreamAudioStop", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserSubStreamAudioStart(long uid) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        new HttpPost().sendData("onUserSubStreamAudioStart", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserSubStreamAudioMute(long uid, boolean muted) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        data.put("muted", muted);
                        new HttpPost().sendData("onUserSubStreamAudioMute", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserSubStreamVideoStart(long uid, int maxProfile) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        data.put("maxProfile", maxProfile);
                        new HttpPost().sendData("onUserSubStreamVideoStart", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserSubStreamVideoStop(long uid) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        new HttpPost().sendData("onUserSubStreamVideoStop", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserVideoStop(long uid) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        new HttpPost().sendData("onUserVideoStop", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFirstAudioDataReceived(long uid) {
                    JSONObject data = new JSONObject();
                    try{
                        // First audio data and first decoded audio frame carry only the uid.
                        data.put("uid", uid);
                        new HttpPost().sendData("onFirstAudioDataReceived", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFirstAudioFrameDecoded(long uid) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        new HttpPost().sendData("onFirstAudioFrameDecoded", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFirstVideoDataReceived(long uid) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        new HttpPost().sendData("onFirstVideoDataReceived", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFirstVideoDataReceived(NERtcVideoStreamType streamType, long uid) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        // Unlike the main callback, the stream-typed first data event here
                        // includes streamType, written as the enum's text.
                        data.put("streamType", streamType);
                        new HttpPost().sendData("onFirstVideoDataReceived", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                // Data channel events are ignored on sub-channels, as on the main channel.
                @Override
                public void onUserDataStart(long uid) {

                }

                @Override
                public void onUserDataReceiveMessage(long uid, ByteBuffer data, long timestamp) {

                }

                @Override
                public void onUserDataStop(long uid) {

                }

                @Override
                public void onUserDataStateChanged(long uid) {

                }

                @Override
                public void onUserDataBufferedAmountChanged(long amount, long uid) {

                }

                @Override
                public void onFirstVideoFrameDecoded(long uid, int width, int height) {
                    JSONObject data = new JSONObject();
                    try{
                        // The plain decoded-frame overload sends uid and size without a stream
                        // type.
                        data.put("uid", uid);
                        data.put("width", width);
                        data.put("height", height);
                        new HttpPost().sendData("onFirstVideoFrameDecoded", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFirstVideoFrameDecoded(NERtcVideoStreamType streamType, long uid, int width, int height) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        data.put("width", width);
                        data.put("height", height);
                        // The stream-typed decoded-frame overload adds streamType, so receivers
                        // should not rely on that key being present in every
                        // onFirstVideoFrameDecoded.
                        data.put("streamType", streamType);
                        new HttpPost().sendData("onFirstVideoFrameDecoded", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                // Local render size changes and remote size changes are not forwarded.
                @Override
                public void onLocalVideoRenderSizeChanged(NERtcVideoStreamType streamType, int width, int height) {

                }

                @Override
                public void onUserVideoMute(long uid, boolean muted) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        data.put("muted", muted);
                        new HttpPost().sendData("onUserVideoMute", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserVideoMute(NERtcVideoStreamType streamType, long uid, boolean muted) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        data.put("muted", muted);
                        // The stream-typed mute overload adds streamType; the plain overload posts
                        // the same event name without it.
                        data.put("streamType", streamType);
                        new HttpPost().sendData("onUserVideoMute", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRemoteVideoSizeChanged(long uid, NERtcVideoStreamType streamType, int width, int height) {

                }

                // Only the volume-only overload is forwarded on sub-channels; the VAD overload and
                // remote volume indications below post nothing.
                @Override
                public void onLocalAudioVolumeIndication(int volume) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("volume", volume);
                        new HttpPost().sendData("onLocalAudioVolumeIndication", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLocalAudioVolumeIndication(int volume, boolean vadFlag) {

                }

                @Override
                public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] audioVolumes, int totalVolume) {

                }

                @Override
                public void onLiveStreamState(String taskId, String pushUrl, int liveState) {
                    JSONObject data = new JSONObject();
                    try{
                        // Live stream state uses the same keys as the main callback, so one
                        // receiver handler can serve both, separated by the channel tag.
                        data.put("task_id", taskId);
                        data.put("push_url", pushUrl);
                        data.put("live_state", liveState);
                        new HttpPost().sendData("onLiveStreamState", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    JSONObject data = new JSONObject();
                    try{
                        // Connection state and reason are raw engine integers, as on the main
                        // channel.
                        data.put("state", state);
                        data.put("reason", reason);
                        new HttpPost().sendData("onConnectionStateChanged", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReconnectingStart(long cid, long uid) {
                    // Unlike the main callback, reconnection start is posted here, carrying
                    // channel id and uid.
                    JSONObject data = new JSONObject();
                    try{
                        data.put("channelId", cid);
                        data.put("uid", uid);
                        new HttpPost().sendData("onReconnectingStart", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                // Relay events are not forwarded from sub-channels.
                @Override
                public void onMediaRelayStatesChange(int state, String channelID) {

                }

                @Override
                public void onMediaRelayReceiveEvent(int event, int elapsedTime, String serverName) {

                }

                @Override
                public void onDisconnect(int reason) {
                    // Sub-channel disconnects are posted with the reason code.
                    JSONObject data = new JSONObject();
                    try{
                        data.put("reason", reason);
                        new HttpPost().sendData("onDisconnect", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                // Errors and warnings on sub-channels are dropped.
                @Override
                public void onError(int code) {

                }

                @Override
                public void onWarning(int code) {

                }

                @Override
                public void onClientRoleChange(int oldRole, int newRole) {
                    JSONObject data = new JSONObject();
                    try{
                        // Role change carries old and new role integers, as set by
                        // SubRoomSetClientRole.
                        data.put("oldRole", oldRole);
                        data.put("newRole", newRole);
                        new HttpPost().sendData("onClientRoleChange", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRecvSEIMsg(long uid, String message) {
                    JSONObject data = new JSONObject();
                    try{
                        // SEI messages received on the sub-channel are forwarded with the sender's
                        // uid.
                        data.put("uid", uid);
                        data.put("seiMsg", message);
                        new HttpPost().sendData("onRecvSEIMsg", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                // Fallback events are dropped on sub-channels.
                @Override
                public void onLocalPublishFallbackToAudioOnly(boolean enable, NERtcVideoStreamType streamType) {

                }

                @Override
                public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean enable, NERtcVideoStreamType streamType) {

                }

                @Override
                public void onReJoinChannel(int result, long cid) {
                    JSONObject data = new JSONObject();
                    try{
                        // Rejoin uses the channelId key for the id, like the sub-channel join
                        // event.
                        data.put("channelId", cid);
                        data.put("result", result);
                        new HttpPost().sendData("onReJoinChannel", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMediaRightChange(boolean isAudioBannedByServer, boolean isVideoBannedByServer) {
                    JSONObject data = new JSONObject();
                    try{
                        // Both server-side ban flags are sent as booleans.
                        data.put("isAudioBannedByServer", isAudioBannedByServer);
                        data.put("isVideoBannedByServer", isVideoBannedByServer);
                        new HttpPost().sendData("onMediaRightChange", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                // API execution reports are not forwarded.
                @Override
                public void onApiCallExecuted(String apiName, int result, String sessionId) {

                }

            });

            // The 0 reply is sent only after the callback is installed.
            InputTextUtil.sendResult(0, "SubRoomSetChannelCallback", this.client);
        }
    }

    //子房间设置缩放采集本地辅流
    @MockMethod(value = "SubRoomSetupLocalSubStreamVideoCanvas" )
    @Keep
    public void SubRoomSetupLocalSubStreamVideoCanvas(RemoteCommand command) {
        command.getInt("scalingMode", -1);
        String channelId = command.getString("channelName", "");
        NERtcChannel mChannle = getChannel(channelId);
        if (mChannle != null) {
            //新建窗口
            Context context = App.getApplication().getBaseContext();
            // Inflates the shared render layout without a parent and takes its small render view;
            // the view is not attached to any window by this code, and with a null root the
            // layout's own root parameters are not applied.
            RelativeLayout rel = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.multi_render_layout, null);
            NERtcVideoView localSubVideoViewRoot = (NERtcVideoView) rel.findViewById(R.id.multi_small_render_view);
            // The canvas result is reported as returned by the channel.
            int ret = mChannle.setupLocalSubStreamVideoCanvas(localSubVideoViewRoot);
            InputTextUtil.sendResult(ret, "SubRoomSetupLocalSubStreamVideoCanvas", this.client);
        }
    }

    //切换房间
    @MockMethod(value = "SwitchChannel" )
    @Keep
    public void SwitchChannel(RemoteCommand command) {
        String token = command.getString("token", "");
        String name = command.getString("channel_name", "");

        // Token and channel name are forwarded as given; missing keys arrive as empty strings.
        int ret = NERtcEx.getInstance().switchChannel(token, name);
        InputTextUtil.sendResult(ret, "SwitchChannel", this.client);
    }

    @MockMethod("GetCurChannelId")
    @Keep
    public void getCurChannelId(RemoteCommand command) {
        // Sends the stored id and then resets it to "-1", so a second call before the next join
        // reports "-1".
        client.sendMessage(RemoteCommand.toString("getCurChannelId", cid));
        cid = "-1";
    }

    @MockMethod("DeleteProfile")
    @Keep
    public void deleteProfile(RemoteCommand command) {
        // Deletes test.txt through FileUtils and replies with its code.
        int code = FileUtils.deleteProfile("test.txt");
        InputTextUtil.sendResult(code, "DeleteProfile", client);
    }

    @MockMethod("GetCrashLength")
    @Keep
    public void getCrashLength(RemoteCommand command) {
        long code = FileUtils.getFileLength("crash.txt");
        InputTextUtil.sendValue(code, "GetProfileLength", client);
    }

    @MockMethod("GetProfileLength")
    @Keep
    public void getProfileLength(RemoteCommand command) {
        // Length of test.txt from FileUtils, sent as a value rather than a result.
        long code = FileUtils.getFileLength("test.txt");
        InputTextUtil.sendValue(code, "GetProfileLength", client);
    }

    @MockMethod("GetProfile")
    @Keep
    public void getProfile(RemoteCommand command) {
        // Reads the range from start to end of test.txt and sends the text as it is, without
        // RemoteCommand.toString wrapping unlike most replies; both bounds default to 0.
        int start = command.getInt("start", 0);
        int end = command.getInt("end", 0);
        String code = FileUtils.readFile("test.txt",start,end);
        client.sendMessage(code);
    }

    @MockMethod("CreateChannel")
    @Keep
    public void createChannel(RemoteCommand command) {
        // Registers a new sub-channel under its name. The reply is -1 when the engine returns null
        // or the name is taken; in the second case the newly created channel is not stored, so
        // CreateChannel "A" twice replies 0 then -1 and keeps the first channel.
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = NERtcEx.getInstance().createChannel(channelName);
        int code = -1;
        if (channel != null ) {
            if(!channelMap.containsKey(channelName)){
                channelMap.put(channelName, channel);
                code =0;
            }
        }
        InputTextUtil.sendResult(code, "createChannel", client);
    }

    @MockMethod("GetSubRoomChannelList")
    @Keep
    public void getSubRoomChannelList(RemoteCommand command) {
        // Lists registered names, each followed by a comma: with A and B registered the body is
        // "A,B," in the map's iteration order, which need not be insertion order, and with none it
        // is empty.
        StringBuilder roomChannelList = new StringBuilder();
        if(!channelMap.isEmpty()){
            for (String str:channelMap.keySet()){
                roomChannelList.append(str).append(",");
            }

        }
        client.sendMessage(RemoteCommand.toString("getSubRoomChannelList",roomChannelList.toString()));
    }

    @MockMethod("initialize")
    @Keep
    public void initialize(RemoteCommand command) {
        // Initializes the engine with the command's app key and the main callback. The test-server
        // flag is set before init, and logLevel is fixed at 4. The reply is "0" unless init
        // throws, then "-1".
        String appKey = command.getString("app_key", "");
        NERtcOption option = new NERtcOption();
        option.logLevel = 4;

        NERtcParameters.Key key = NERtcParameters.Key.createSpecializedKey("key_test_server_uri");
        NERtcParameters params = new NERtcParameters();
        // This parameter set is separate from the shared parameters field, so the test-server flag
        // is not resent by later SetParameters calls.
        params.set(key, true);

        NERtcEx.getInstance().setParameters(params);
        try {
            NERtcEx.getInstance().init(App.getApplication(), appKey, callback, option);
            client.sendMessage(RemoteCommand.toString("initialize", "0"));
        }catch (Exception e){
            e.printStackTrace();
            client.sendMessage(RemoteCommand.toString("initialize", "-1"));
        }
    }

    @MockMethod("EnableEncryption")
    @Keep
    public void enableEncryption(RemoteCommand command) {
        boolean enable = command.getBoolean("enable", false);
        int mode = command.getInt("mode", 0);
        String key = command.getString("key", "");
        // mode indexes the EncryptionMode constants in declaration order; 0 picks the first, and a
        // value outside the range throws ArrayIndexOutOfBoundsException, which is not caught here.
        NERtcEncryptionConfig encryptionConfig = new NERtcEncryptionConfig(com.netease.lava.nertc.sdk.encryption.NERtcEncryptionConfig.EncryptionMode .values()[mode],key);
        int code = NERtcEx.getInstance().enableEncryption(enable,encryptionConfig);
        InputTextUtil.sendResult(code, "EnableEncryption", client);
    }

    @MockMethod("LeaveChannel")
    @Keep
    public void leaveChannel(RemoteCommand command) {
        // Local state is reset whatever the leave result is: cid goes back to "-1" and all five
        // frame flags are cleared, so the audio frame observer posts the format again in the next
        // session.
        int code = NERtc.getInstance().leaveChannel();
        cid = "-1";
        isRecordSubStreamFrameSet = false;
        isRecordFrameSet = false;
        isPlaybackFrameSet = false;
        isPlaybackFrameBeforeMixingSet = false;
        isMixingFrameSet = false;
        InputTextUtil.sendResult(code, "LeaveChannel", client);
    }

    @MockMethod("CheckPermission")
    @Keep
    public void checkPermission(RemoteCommand command) {
        try {
            // Permission checking throws rather than returning a code, so the reply is "0" when it
            // returns and "-1" when it throws.
            NERtc.checkPermission(ContextUtils.getApplicationContext());
            client.sendMessage(RemoteCommand.toString("checkPermission", "0"));
        }catch (Exception e){
            e.printStackTrace();
            client.sendMessage(RemoteCommand.toString("checkPermission", "-1"));
        }
    }

    @MockMethod("EnableLocalAudio")
    @Keep
    public void enableLocalAudio(RemoteCommand command) {
        // Defaults differ between commands: these enable keys default to true, while
        // EnableDualStreamMode and EnableVideoCorrection default to false, so omitting the key has
        // opposite effects.
        boolean enable = command.getBoolean("enabled", true);
        int code = NERtcEx.getInstance().enableLocalAudio(enable);
        InputTextUtil.sendResult(code, "EnableLocalAudio", client);
    }

    @MockMethod("EnableDualStreamMode")
    @Keep
    public void enableDualStreamMode(RemoteCommand command) {
        boolean enable = command.getBoolean("enable", false);
        int code = NERtcEx.getInstance().enableDualStreamMode(enable);
        InputTextUtil.sendResult(code, "EnableDualStreamMode", client);
    }

    @MockMethod("MuteLocalAudioStream")
    @Keep
    public void muteLocalAudioStream(RemoteCommand command) {
        // The key here is audioMuted, defaulting to true, unlike the plain mute key of the video
        // and substream mute commands.
        boolean mute = command.getBoolean("audioMuted", true);
        int code = NERtcEx.getInstance().muteLocalAudioStream(mute);
        InputTextUtil.sendResult(code, "MuteLocalAudioStream", client);
    }

    @MockMethod("EnableLocalSubStreamAudio")
    @Keep
    public void enableLocalSubStreamAudio(RemoteCommand command) {
        boolean enable = command.getBoolean("enabled", true);
        int code = NERtcEx.getInstance().enableLocalSubStreamAudio(enable);
        InputTextUtil.sendResult(code, "EnableLocalSubStreamAudio", client);
    }

    @MockMethod("MuteLocalSubStreamAudio")
    @Keep
    public void muteLocalSubStreamAudio(RemoteCommand command) {
        // Substream audio mute defaults to muting when the key is missing.
        boolean mute = command.getBoolean("mute", true);
        int code = NERtcEx.getInstance().muteLocalSubStreamAudio(mute);
        InputTextUtil.sendResult(code, "MuteLocalSubStreamAudio", client);
    }

    @MockMethod("EnableLocalVideo")
    @Keep
    public void enableLocalVideo(RemoteCommand command) {
        boolean enable = command.getBoolean("enabled", true);
        int code = NERtcEx.getInstance().enableLocalVideo(enable);
        InputTextUtil.sendResult(code, "EnableLocalVideo", client);
    }

    @MockMethod("MuteLocalVideoStream")
    @Keep
    public void muteLocalVideoStream(RemoteCommand command) {
        // Video mute also defaults to true.
        boolean mute = command.getBoolean("mute", true);
        int code = NERtcEx.getInstance().muteLocalVideoStream(mute);
        InputTextUtil.sendResult(code, "MuteLocalVideoStream", client);
    }

    @MockMethod("EnableVideoCorrection")
    @Keep
    public void enableVideoCorrection(RemoteCommand command) {
        boolean enable = command.getBoolean("enable", false);
        int code = NERtcEx.getInstance().enableVideoCorrection(enable);
        InputTextUtil.sendResult(code, "EnableVideoCorrection", client);
    }

    @MockMethod("EnableSuperResolution")
    @Keep
    public void enableSuperResolution(RemoteCommand command) {
        // Super resolution defaults to on when the key is missing.
        boolean enable = command.getBoolean("enable", true);
        int code = NERtcEx.getInstance().enableSuperResolution(enable);
        InputTextUtil.sendResult(code, "EnableSuperResolution", client);
    }

    @MockMethod("GetCurrentCamera")
    @Keep
    public void getCurrentCamera(RemoteCommand command) {
        try {
            int code = 0;
            client.sendMessage(RemoteCommand.toString("GetCurrentCamera", code));
        }catch (Exception e){
            e.printStackTrace();
            client.sendMessage(RemoteCommand.toString("GetCurrentCamera","-1"));
        }
    }

    @MockMethod("EnableAudioVolumeIndication")
    @Keep
    public void enableAudioVolumeIndication(RemoteCommand command) {
        // The interval defaults to 100 and the third argument is fixed at true; the result goes
        // out as a value, not a result code.
        boolean enable = command.getBoolean("enable", true);
        int interval = command.getInt("interval", 100);
        int code = NERtcEx.getInstance().enableAudioVolumeIndication(enable,interval,true);
        InputTextUtil.sendValue(code, "EnableAudioVolumeIndication", client);
    }

    @MockMethod("JoinChannle")
    @Keep
    public void joinChannel(RemoteCommand command) {
        String token = command.getString("token", "");
        String channelId = command.getString("channel_name", "");
        String uid = command.getString("uid", "");
        // uid arrives as a string and is parsed here; an empty or non-numeric uid throws
        // NumberFormatException, which is not caught.
        int code = NERtc.getInstance().joinChannel(token,channelId, Long.parseLong(uid));
        InputTextUtil.sendResult(code, "JoinChannel", client);
    }

    @MockMethod("GetAudioMixingCurrentPosition")
    @Keep
    public void getAudioMixingCurrentPosition(RemoteCommand command) {
        // Position and duration are longs and go out as values.
        long code = NERtcEx.getInstance().getAudioMixingCurrentPosition();
        InputTextUtil.sendValue(code, "GetAudioMixingCurrentPosition", client);
    }

    @MockMethod("GetAudioMixingDuration")
    @Keep
    public void getAudioMixingDuration(RemoteCommand command) {
        long code = NERtcEx.getInstance().getAudioMixingDuration();
        InputTextUtil.sendValue(code, "GetAudioMixingDuration", client);
    }

    @MockMethod("GetAudioMixingPlaybackVolume")
    @Keep
    public void getAudioMixingPlaybackVolume(RemoteCommand command) {
        // Mixing volumes are ints and go out through the result helper.
        int code = NERtcEx.getInstance().getAudioMixingPlaybackVolume();
        InputTextUtil.sendResult(code, "GetAudioMixingPlaybackVolume", client);
    }

    @MockMethod("GetAudioMixingSendVolume")
    @Keep
    public void getAudioMixingSendVolume(RemoteCommand command) {
        int code = NERtcEx.getInstance().getAudioMixingSendVolume();
        InputTextUtil.sendResult(code, "GetAudioMixingSendVolume", client);
    }

    @MockMethod("GetConnectionState")
    @Keep
    public void getConnectionState(RemoteCommand command) {
        // The connection state is reported as the raw engine integer.
        int code = NERtcEx.getInstance().getConnectionState();
        InputTextUtil.sendResult(code, "GetConnectionState", client);
    }

    @MockMethod("GetCameraMaxZoom")
    @Keep
    public void getCameraMaxZoom(RemoteCommand command) {
        // Max and current zoom are reported through the result helper as plain integers.
        int code = NERtcEx.getInstance().getCameraMaxZoom();
        InputTextUtil.sendResult(code, "GetCameraMaxZoom", client);
    }

    @MockMethod("GetCameraCurrentZoom")
    @Keep
    public void getCameraCurrentZoom(RemoteCommand command) {
        int code = NERtcEx.getInstance().getCameraCurrentZoom();
        InputTextUtil.sendResult(code, "GetCameraCurrentZoom", client);
    }

    @MockMethod("IsCameraZoomSupported")
    @Keep
    public void isCameraZoomSupported(RemoteCommand command) {
        try {
            // The boolean is sent as it is, so the body is true or false, and "-1" only when the
            // engine call throws.
            boolean code = NERtcEx.getInstance().isCameraZoomSupported();
            client.sendMessage(RemoteCommand.toString("IsCameraZoomSupported", code));
        }catch (Exception e){
            e.printStackTrace();
            client.sendMessage(RemoteCommand.toString("IsCameraZoomSupported", "-1"));
        }
    }

    @MockMethod("IsCameraFocusSupported")
    @Keep
    public void isCameraFocusSupported(RemoteCommand command) {
        try {
            boolean code = NERtcEx.getInstance().isCameraFocusSupported();
            client.sendMessage(RemoteCommand.toString("IsCameraFocusSupported", code));
        }catch (Exception e){
            e.printStackTrace();
            client.sendMessage(RemoteCommand.toString("IsCameraFocusSupported", "-1"));
        }
    }

    @MockMethod("IsCameraExposurePositionSupported")
    @Keep
    public void isCameraExposurePositionSupported(RemoteCommand command) {
        try {
            boolean code = NERtcEx.getInstance().isCameraExposurePositionSupported();
            client.sendMessage(RemoteCommand.toString("IsCameraExposurePositionSupported", code));
        }catch (Exception e){
            e.printStackTrace();
            client.sendMessage(RemoteCommand.toString("IsCameraExposurePositionSupported", "-1"));
        }
    }

    @MockMethod("GetEffectPlaybackVolume")
    @Keep
    public void getEffectPlaybackVolume(RemoteCommand command) {
        // The effect id defaults to 1 in every effect command of this class.
        int effect_id = command.getInt("effect_id", 1);
        int code = NERtcEx.getInstance().getEffectPlaybackVolume(effect_id);
        InputTextUtil.sendValue(code, "GetEffectPlaybackVolume", client);
    }

    @MockMethod("GetEffectSendVolume")
    @Keep
    public void getEffectSendVolume(RemoteCommand command) {
        int effect_id = command.getInt("effect_id", 1);
        int code = NERtcEx.getInstance().getEffectSendVolume(effect_id);
        InputTextUtil.sendValue(code, "GetEffectSendVolume", client);
    }

    @MockMethod("AddLiveStreamTask")
    @Keep
    public void addLiveStreamTask(RemoteCommand command) {
        // Starts a live stream task with a fixed layout. Only task id, URL, uid and extra info
        // come from the command; audio is 64 kbps LC-AAC stereo at 48 kHz, the canvas is 1280 by
        // 720, and the single user sits at (10, 10) at 640 by 480, scaled to fit, with audio and
        // video pushed.
        String taskId = command.getString("task_id", "");
        String liveUrl = command.getString("task_stream_url", "");
        long uid = command.getLong("uid", 0);
        String extraInfo = command.getString("extra_info", "");

        NERtcLiveStreamTaskInfo liveStreamTaskInfo = new NERtcLiveStreamTaskInfo();
        liveStreamTaskInfo.taskId = taskId;
        liveStreamTaskInfo.url = liveUrl;
        liveStreamTaskInfo.serverRecordEnabled = false;
        liveStreamTaskInfo.liveMode = NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeVideo;
        liveStreamTaskInfo.extraInfo = extraInfo;

        NERtcLiveConfig config = new NERtcLiveConfig();
        liveStreamTaskInfo.config = config;
        liveStreamTaskInfo.config.singleVideoPassThrough = false;
        liveStreamTaskInfo.config.audioBitrate = 64;
        liveStreamTaskInfo.config.audioCodecProfile = NERtcLiveConfig.NERtcLiveStreamAudioCodecProfile.NERtcLiveStreamAudioCodecProfileLCAAC;
        liveStreamTaskInfo.config.channels = 2;
        liveStreamTaskInfo.config.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate48000;

        NERtcLiveStreamLayout layout = new NERtcLiveStreamLayout();
        liveStreamTaskInfo.layout = layout;
        int STREAM_WIDTH = 1280;
        liveStreamTaskInfo.layout.width = STREAM_WIDTH;
        int STREAM_HEIGHT = 720;
        liveStreamTaskInfo.layout.height = STREAM_HEIGHT;
        int STREAM_COLOR = 32;
        // Math.min caps each channel at 255; with 32 the colour is argb(255, 32, 32, 32), which is
        // 0xFF202020.
        liveStreamTaskInfo.layout.backgroundColor = Color.argb(0xFF, Math.min(STREAM_COLOR, 0xFF),
                Math.min(STREAM_COLOR, 0xFF), Math.min(STREAM_COLOR, 0xFF));

        liveStreamTaskInfo.layout.userTranscodingList = new ArrayList<>();
        NERtcLiveStreamUserTranscoding transcoding = new NERtcLiveStreamUserTranscoding();
        transcoding.uid = uid;
        transcoding.x = 10;
        transcoding.y = 10;
        transcoding.adaption = NERtcLiveStreamUserTranscoding.NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleFit;
        transcoding.width = 640;
        transcoding.height = 480;
        transcoding.audioPush = true;
        transcoding.videoPush = true;
        liveStreamTaskInfo.layout.userTranscodingList.add(transcoding);

        // The task's outcome is posted later as onAddLiveStreamTask with the task id and error
        // code, separate from the immediate reply with the call's return code.
        AddLiveTaskCallback callback = new AddLiveTaskCallback() {
            @Override
            public void onAddLiveStreamTask(String s, int i) {
                JSONObject data = new JSONObject();
                try {
                    data.put("task_id", s);
                    data.put("error_code", i);
                    HttpPost httpPost = new HttpPost();
                    httpPost.sendData("onAddLiveStreamTask", data.toString(), null);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("TAG", "onAddLiveStreamTask: ");
            }
        };

        int code = NERtcEx.getInstance().addLiveStreamTask(liveStreamTaskInfo, callback);

        InputTextUtil.sendResult(code, "AddLiveStreamTask", client);
    }

    @MockMethod("GetNtpTimeOffset")
    @Keep
    public void getNtpTimeOffset(RemoteCommand command) {
        // The NTP offset is a long and goes out as a value.
        long code = NERtcEx.getInstance().getNtpTimeOffset();
        InputTextUtil.sendValue(code, "getNtpTimeOffset", client);
    }

    @MockMethod("PauseAllEffects")
    @Keep
    public void pauseAllEffects(RemoteCommand command) {
        // The pause result is held as a long and sent as a value.
        long code = NERtcEx.getInstance().pauseAllEffects();
        InputTextUtil.sendValue(code, "PauseAllEffects", client);
    }

    @MockMethod("PauseAudioMixing")
    @Keep
    public void pauseAudioMixing(RemoteCommand command) {
        int code = NERtcEx.getInstance().pauseAudioMixing();
        InputTextUtil.sendResult(code, "PauseAudioMixing", client);
    }

    @MockMethod("PauseEffect")
    @Keep
    public void pauseEffect(RemoteCommand command) {
        int effect_id = command.getInt("effect_id", 1);
        long code = NERtcEx.getInstance().pauseEffect(effect_id);
        InputTextUtil.sendValue(code, "PauseEffect", client);
    }

    @MockMethod("PlayEffect")
    @Keep
    public void playEffect(RemoteCommand command) {
        // Plays a sound effect; every option has a default, so a bare command plays the default
        // path once with playback and send enabled at volume 100.
        NERtcCreateAudioEffectOption opt = new NERtcCreateAudioEffectOption();
        int effect_id = command.getInt("effect_id", 1);
        opt.path = command.getString("path", "http://mpge.5nd.com/2015/2015-11-26/69708/1.mp3");
        opt.loopCount = command.getInt("loopCount", 1);
        opt.playbackEnabled = command.getBoolean("playbackEnabled", true);
        opt.playbackVolume = command.getInt("playbackVolume", 100);
        opt.sendEnabled = command.getBoolean("sendEnabled", true);
        opt.sendVolume = command.getInt("sendVolume", 100);
        long code = NERtcEx.getInstance().playEffect(effect_id, opt);
        InputTextUtil.sendValue(code, "PlayEffect", client);
    }

    @MockMethod("EnableEarback")
    @Keep
    public void enableEarback(RemoteCommand command) {
        boolean enabled = command.getBoolean("enabled", true);
        int volume = command.getInt("volume", 100);
        // Earback volume defaults to 100 and enabled to true.
        long ret = NERtcEx.getInstance().enableEarback(enabled, volume);
        InputTextUtil.sendValue(ret, "EnableEarback", client);
    }

    @MockMethod("GetPlayoutDeviceMute")
    @Keep
    public void isPlayoutDeviceMute(RemoteCommand command) {
        // The reply name starts with Is while the command keyword starts with Get; the body is
        // true or false.
        boolean state = NERtcEx.getInstance().isPlayoutDeviceMute();
        client.sendMessage(RemoteCommand.toString("IsPlayoutDeviceMute", state));
    }

    @MockMethod("GetRecordDeviceMute")
    @Keep
    public void isRecordDeviceMute(RemoteCommand command) {
        boolean state = NERtcEx.getInstance().isRecordDeviceMute();
        client.sendMessage(RemoteCommand.toString("IsRecordDeviceMute", state));
    }

    @MockMethod("AdjustRecordingSignalVolume")
    @Keep
    public void adjustRecordingSignalVolume(RemoteCommand command) {
        // Volume defaults to 0 in both signal volume commands when the key is missing.
        int volume = command.getInt("volume", 0);
        int code = NERtcEx.getInstance().adjustRecordingSignalVolume(volume);
        InputTextUtil.sendResult(code, "AdjustRecordingSignalVolume", client);
    }

    @MockMethod("AdjustPlaybackSignalVolume")
    @Keep
    public void adjustPlaybackSignalVolume(RemoteCommand command) {
        int volume = command.getInt("volume", 0);
        int code = NERtcEx.getInstance().adjustPlaybackSignalVolume(volume);
        InputTextUtil.sendResult(code, "AdjustPlaybackSignalVolume", client);
    }

    public void onCommand(RemoteCommand remoteCommand) {
        // Public entry point for incoming commands; it only forwards to dispatch.
        dispatch(remoteCommand);
    }

    @MockMethod("EnableVirtualBackground")
    @Keep
    public void enableVirtualBackground(RemoteCommand command){
        boolean enabled = command.getBoolean("enable",false);
        String source = command.getString("path","");
        // The colour string needs at least six characters, otherwise substring throws. The default
        // "0xFFFFFF" gives 16777215, and "0x00FF00" gives 65280.
        String colorRGB = command.getString("color","0xFFFFFF");
        // the last six hex digits are the RGB value
        int color = Integer.parseInt(colorRGB.substring(colorRGB.length() - 6), 16);
        // Source type and blur degree both default to 0 and are passed without checking.
        int backgroundSourceType = command.getInt("bg_sourcetype",0);
        int degree = command.getInt("degree",0);
        NERtcVirtualBackgroundSource backgroundSource = new NERtcVirtualBackgroundSource();
        backgroundSource.backgroundSourceType = backgroundSourceType;
        backgroundSource.source = source;
        backgroundSource.color = color;
        backgroundSource.blur_degree = degree;
        int code = NERtcEx.getInstance().enableVirtualBackground(enabled,backgroundSource);
        InputTextUtil.sendResult(code,"EnableVirtualBackground",client);
    }

    @Keep
    @MockMethod("PushExternalAudioFrame")
    public void pushExternalAudioFrame(RemoteCommand remoteCommand) {
        // Starts or stops a main-stream external PCM source. When enabled, the engine is told to
        // expect external audio before the reader starts pushing from the file; when disabled, the
        // engine is switched back first and the reader stopped afterwards. Sample rate and
        // channels default to -1.
        int sampleRate = remoteCommand.getInt("sample_rate", -1);
        int channels = remoteCommand.getInt("channels", -1);
        String filePath = remoteCommand.getString("path", "");
        boolean enable = remoteCommand.getBoolean("enable", false);
        if (enable) {
            NERtcEx.getInstance().setExternalAudioSource(true, sampleRate, channels);
            // The single mExternalAudioSource field also holds the substream source, so enabling
            // either kind replaces the reference to whichever one it held.
            mExternalAudioSource = new ExternalPCMAudioSource(0, filePath, sampleRate, channels);
            mExternalAudioSource.start();
        } else {
            NERtcEx.getInstance().setExternalAudioSource(false, sampleRate, channels);
            if (mExternalAudioSource != null) {
                mExternalAudioSource.stop();
                mExternalAudioSource = null;
            }
        }
        // The reply is 0 whatever the engine returned.
        int code = 0;
        InputTextUtil.sendResult(code, "PushExternalAudioFrame", client);
    }

    @Keep
    @MockMethod("PullExternalAudioFrame")
    public void pullExternalAudioFrame(RemoteCommand remoteCommand) {
        int sampleRate = remoteCommand.getInt("sample_rate", -1);
        int channels = remoteCommand.getInt("channels", -1);
        // 10ms 的 16 位 PCM 数据长度
        int length=sampleRate*10/1000*2*channels;
        // 48000 Hz stereo gives 480*2*2 = 1920 bytes, and 44100 Hz stereo gives 441*2*2 = 1764.
        // With the -1 defaults, -10/1000 is 0 and the buffer is empty. A negative length makes
        // allocateDirect throw.
        ByteBuffer buffer = ByteBuffer.allocateDirect(length);
        InputTextUtil.sendResult(NERtcEx.getInstance().pullExternalAudioFrame(buffer,length),"PushExternalAudioFrame",client);

    }

    @Keep
    @MockMethod("PushExternalSubStreamAudioFrame")
    public void pushExternalSubStreamAudioFrame(RemoteCommand remoteCommand) {
        // Same flow as PushExternalAudioFrame for the substream; the extra true argument selects
        // the substream variant of the PCM reader.
        int sampleRate = remoteCommand.getInt("sample_rate", -1);
        int channels = remoteCommand.getInt("channels", -1);
        String filePath = remoteCommand.getString("path", "");
        boolean enable = remoteCommand.getBoolean("enable", false);
        if (enable) {
            NERtcEx.getInstance().setExternalSubStreamAudioSource(true, sampleRate, channels);
            mExternalAudioSource = new ExternalPCMAudioSource(0, filePath, sampleRate, channels,true);
            mExternalAudioSource.start();
        } else {
            NERtcEx.getInstance().setExternalSubStreamAudioSource(false, sampleRate, channels);
            if (mExternalAudioSource != null) {
                mExternalAudioSource.stop();
                mExternalAudioSource = null;
            }
        }
        // Again the reply is 0 regardless of the engine result.
        int code = 0;
        InputTextUtil.sendResult(code, "PushExternalSubStreamAudioFrame", client);
    }

    @Keep
    @MockMethod("PushExternalVideoFrame")
    public void pushExternalVideoFrame(RemoteCommand remoteCommand) {
        try {
            // Starts a texture video source from the file on the main stream; the source is held
            // only in a local variable. The reply uses the SetExternalVideoSource name and is "-1"
            // only when construction or start throws.
            String videoFilePath = remoteCommand.getString("file_path", "");
            ExternalTextureVideoSource externalTextureVideoSource = new ExternalTextureVideoSource(videoFilePath,App.getApplication().getBaseContext(),
                    0, NERtcVideoStreamType.kNERtcVideoStreamTypeMain, null);
            externalTextureVideoSource.start();
            client.sendMessage(RemoteCommand.toString("SetExternalVideoSource", "0"));
        } catch (Exception e) {
            e.printStackTrace();
            client.sendMessage(RemoteCommand.toString("SetExternalVideoSource", "-1"));
        }
    }

    @Keep
    @MockMethod("Release")
    public void release(RemoteCommand remoteCommand) {

        try {
            // After the engine is released, the report flag and case id that SetReportUrl stored
            // in HttpPost are cleared; channelMap and parameters are static and stay as they were.
            NERtcEx.getInstance().release();
            HttpPost.is_report=false;
            HttpPost.task_cases_id=-1;
            client.sendMessage(RemoteCommand.toString("Release", "0"));
        } catch (Exception e) {
            e.printStackTrace();
            client.sendMessage(RemoteCommand.toString("Release", "-1"));
        }

    }

    @Keep
    @MockMethod("RemoveLiveStreamTask")
    public void removeLiveStreamTask(RemoteCommand remoteCommand) {

        String task_id = remoteCommand.getString("task_id","");
        // The removal outcome is posted later as onRemoveLiveStreamTask with task id and error
        // code.
        DeleteLiveTaskCallback deleteLiveTaskCallback=new DeleteLiveTaskCallback() {
            @Override
            public void onDeleteLiveStreamTask(String s, int i) {
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("task_id",s);
                    jsonObject.put("error_code",i);

                    HttpPost httpPost=new HttpPost();
                    httpPost.sendData("onRemoveLiveStreamTask",jsonObject.toString(),null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("TAG", "onDeleteLiveStreamTask: ");
            }
        };
        // The immediate reply is the return code of the removal call.
        InputTextUtil.sendResult(NERtcEx.getInstance().removeLiveStreamTask(task_id,deleteLiveTaskCallback),"RemoveLiveStreamTask",client);

    }

    @Keep
    @MockMethod("ResumeAllEffects")
    public void resumeAllEffects(RemoteCommand remoteCommand) {

        // Effect resume results go through the result-code helper, like stop and pause of single
        // effects.
        InputTextUtil.sendResultCode(NERtcEx.getInstance().resumeAllEffects(),"ResumeAllEffects",client);
    }

    @Keep
    @MockMethod("ResumeAudioMixing")
    public void resumeAudioMixing(RemoteCommand remoteCommand) {

       InputTextUtil.sendResult(NERtcEx.getInstance().resumeAudioMixing(),"ResumeAudioMixing",client);

    }

    @Keep
    @MockMethod("ResumeEffect")
    public void resumeEffect(RemoteCommand remoteCommand) {

        // 0x1 is simply 1, the same default effect id as the other effect commands.
        int effectId= remoteCommand.getInt("effect_id",0x1);
       InputTextUtil.sendResultCode(NERtcEx.getInstance().resumeEffect(effectId),"ResumeEffect",client);

    }

    @Keep
    @MockMethod("SendSEIMsg")
    public void sendSEIMsg(RemoteCommand remoteCommand) {

        String seiMsg = remoteCommand.getString("seiMsg", "");

        // This variant sends the SEI message without choosing a stream type.
        InputTextUtil.sendResult(NERtcEx.getInstance().sendSEIMsg(seiMsg),"SendSEIMsg",client);
    }

    @Keep
    @MockMethod("SetAudioFrameObserver")
    public void setAudioFrameObserver(RemoteCommand remoteCommand) {

        // Installs an observer that posts the format of each frame kind once and appends raw
        // frames to PCM dump files. The timestamp and uid arguments only name the files: a
        // recorded frame with 2 channels at 48000 Hz, uid 7 and timestamp t1 goes to
        // Record_7_2_48000_t1.pcm. The reply "0" follows immediately.
        String ts = remoteCommand.getString("timestamp", "");

        String uid = remoteCommand.getString("uid","");
        NERtcEx.getInstance().setAudioFrameObserver(new NERtcAudioFrameObserver() {
            @Override
            public void onRecordFrame(NERtcAudioFrame neRtcAudioFrame) {
                JSONObject jsonObject=new JSONObject();

                try {
                    // The static flag lets only the first recorded frame after install or after
                    // LeaveChannel post its channel count and sample rate.
                    if (!isRecordFrameSet) {
                        jsonObject.put("channels", neRtcAudioFrame.getFormat().getChannels());
                        jsonObject.put("sample_rate", neRtcAudioFrame.getFormat().getSampleRate());
                        HttpPost httpPost = new HttpPost();
                        httpPost.sendData("onAudioFrameDidRecord", jsonObject.toString(), null);
                        isRecordFrameSet = true;
                    }
                    // Channel count and sample rate in the name come from the first frame; later
                    // format changes still append to the same file.
                    if (pcmCallbackRecordDump==null){
                        pcmCallbackRecordDump=createPCMDump("Record_"+uid+"_"+
                                neRtcAudioFrame.getFormat().getChannels()+"_"+
                                neRtcAudioFrame.getFormat().getSampleRate()+"_"+ts);
                    }
                    // Null means the file could not be opened; the frame is dropped and creation
                    // is retried on the next frame, since the field stays null.
                    if (pcmCallbackRecordDump==null)return;
                    // Copies the remaining bytes; get advances the position of the frame's buffer,
                    // so this read consumes the data.
                    byte[] bytes = new byte[neRtcAudioFrame.getData().remaining()];
                    neRtcAudioFrame.getData().get(bytes);
                    // A write failure is printed and the frame lost, while the stream stays open
                    // for the next frame.
                    pcmCallbackRecordDump.write(bytes);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPlaybackFrame(NERtcAudioFrame neRtcAudioFrame) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Playback frames follow the same once-per-session format post, under
                    // onAudioFrameWillPlayback.
                    if (!isPlaybackFrameSet) {

                        jsonObject.put("channels", neRtcAudioFrame.getFormat().getChannels());
                        jsonObject.put("sample_rate", neRtcAudioFrame.getFormat().getSampleRate());
                        HttpPost httpPost = new HttpPost();
                        httpPost.sendData("onAudioFrameWillPlayback", jsonObject.toString(), null);
                        isPlaybackFrameSet = true;
                    }
                    if (pcmCallbackPlaybackDump==null){
                        pcmCallbackPlaybackDump=createPCMDump("PlayBack_"+uid+"_"+
                                neRtcAudioFrame.getFormat().getChannels()+"_"+
                                neRtcAudioFrame.getFormat().getSampleRate()+"_"+ts);
                    }
                    if (pcmCallbackPlaybackDump==null)return;
                    byte[] bytes = new byte[neRtcAudioFrame.getData().remaining()];
                    neRtcAudioFrame.getData().get(bytes);
                    pcmCallbackPlaybackDump.write(bytes);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRecordSubStreamAudioFrame(NERtcAudioFrame neRtcAudioFrame) {

                JSONObject jsonObject=new JSONObject();

                try {
                    // Substream record frames post their format under onRecordSubStreamAudioFrame
                    // and dump to a RecordSubStream_ file.
                    if (!isRecordSubStreamFrameSet) {
                        jsonObject.put("channels", neRtcAudioFrame.getFormat().getChannels());
                        jsonObject.put("sample_rate", neRtcAudioFrame.getFormat().getSampleRate());
                        HttpPost httpPost = new HttpPost();
                        httpPost.sendData("onRecordSubStreamAudioFrame", jsonObject.toString(), null);
                        isRecordSubStreamFrameSet = true;
                    }
                    if (pcmCallbackRecordSubStreamDump==null){
                        pcmCallbackRecordSubStreamDump=createPCMDump("RecordSubStream_"+uid+"_"+
                                neRtcAudioFrame.getFormat().getChannels()+"_"+
                                neRtcAudioFrame.getFormat().getSampleRate()+"_"+ts);
                    }
                    if (pcmCallbackRecordSubStreamDump==null)return;
                    byte[] bytes = new byte[neRtcAudioFrame.getData().remaining()];
                    neRtcAudioFrame.getData().get(bytes);
                    pcmCallbackRecordSubStreamDump.write(bytes);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Substream playback frames before mixing are neither reported nor dumped.
            @Override
            public void onPlaybackSubStreamAudioFrameBeforeMixingWithUserID(long l, NERtcAudioFrame neRtcAudioFrame, long cid) {
            }

            @Override
            public void onPlaybackAudioFrameBeforeMixingWithUserID(long l, NERtcAudioFrame neRtcAudioFrame) {
                JSONObject jsonObject=new JSONObject();

                try {
                    // Both before-mixing overloads share this flag and the dump stream, so frames
                    // from every remote user and from either overload go into one file and only
                    // the first frame's user is posted; the file name uses the command's uid, not
                    // the frame's user.
                    if (!isPlaybackFrameBeforeMixingSet) {
                        jsonObject.put("uid",l);
                        jsonObject.put("channels", neRtcAudioFrame.getFormat().getChannels());
                        jsonObject.put("sample_rate", neRtcAudioFrame.getFormat().getSampleRate());
                        HttpPost httpPost = new HttpPost();
                        httpPost.sendData("onPlaybackAudioFrameBeforeMixing", jsonObject.toString(), null);
                        isPlaybackFrameBeforeMixingSet = true;
                    }
                    if (pcmCallbackPlaybackBeforeMixingDump==null){
                        pcmCallbackPlaybackBeforeMixingDump=createPCMDump("PlayBackBeforeMixing_"+uid+"_"+
                                neRtcAudioFrame.getFormat().getChannels()+"_"+
                                neRtcAudioFrame.getFormat().getSampleRate()+"_"+ts);
                    }
                    if (pcmCallbackPlaybackBeforeMixingDump==null)return;
                    byte[] bytes = new byte[neRtcAudioFrame.getData().remaining()];
                    neRtcAudioFrame.getData().get(bytes);
                    pcmCallbackPlaybackBeforeMixingDump.write(bytes);

                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPlaybackAudioFrameBeforeMixingWithUserID(long l, NERtcAudioFrame neRtcAudioFrame, long cid) {
                JSONObject jsonObject=new JSONObject();

                try {
                    if (!isPlaybackFrameBeforeMixingSet) {
                        jsonObject.put("uid",l);
                        jsonObject.put("channels", neRtcAudioFrame.getFormat().getChannels());
                        jsonObject.put("sample_rate", neRtcAudioFrame.getFormat().getSampleRate());
                        // The three-argument overload also posts the channel id.
                        jsonObject.put("cid",cid);
                        HttpPost httpPost = new HttpPost();
                        httpPost.sendData("onPlaybackAudioFrameBeforeMixing", jsonObject.toString(), null);
                        isPlaybackFrameBeforeMixingSet = true;
                    }
                    if (pcmCallbackPlaybackBeforeMixingDump==null){
                        pcmCallbackPlaybackBeforeMixingDump=createPCMDump("PlayBackBeforeMixing_"+uid+"_"+
                                neRtcAudioFrame.getFormat().getChannels()+"_"+
                                neRtcAudioFrame.getFormat().getSampleRate()+"_"+ts);
                    }
                    if (pcmCallbackPlaybackBeforeMixingDump==null)return;
                    byte[] bytes = new byte[neRtcAudioFrame.getData().remaining()];
                    neRtcAudioFrame.getData().get(bytes);
                    pcmCallbackPlaybackBeforeMixingDump.write(bytes);

                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMixedAudioFrame(NERtcAudioFrame neRtcAudioFrame) {
                JSONObject jsonObject=new JSONObject();

                try {
                    // Mixed frames post their format once under onMixedAudioFrame and dump to a
                    // Mixed_ file.
                    if (!isMixingFrameSet) {
                        jsonObject.put("channels", neRtcAudioFrame.getFormat().getChannels());
                        jsonObject.put("sample_rate", neRtcAudioFrame.getFormat().getSampleRate());
                        HttpPost httpPost = new HttpPost();
                        httpPost.sendData("onMixedAudioFrame", jsonObject.toString(), null);
                        isMixingFrameSet = true;
                    }
                    if (pcmCallbackMixingDump==null){
                        pcmCallbackMixingDump=createPCMDump("Mixed_"+uid+"_"+
                                neRtcAudioFrame.getFormat().getChannels()+"_"+
                                neRtcAudioFrame.getFormat().getSampleRate()+"_"+ts);
                    }
                    if (pcmCallbackMixingDump==null)return;

                    byte[] bytes = new byte[neRtcAudioFrame.getData().remaining()];

                    neRtcAudioFrame.getData().get(bytes);

                    pcmCallbackMixingDump.write(bytes);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        client.sendMessage(RemoteCommand.toString("SetAudioFrameObserver", "0"));
    }

    @Keep
    @MockMethod("SetAudioMixingPlaybackVolume")
    public void setAudioMixingPlaybackVolume(RemoteCommand remoteCommand) {

        // Volume defaults to 100 for both mixing volume setters.
        int volume = remoteCommand.getInt("volume", 100);
        InputTextUtil.sendResult(NERtcEx.getInstance().setAudioMixingPlaybackVolume(volume),"SetAudioMixingPlaybackVolume",client);
    }

    @Keep
    @MockMethod("SetAudioMixingPosition")
    public void setAudioMixingPosition(RemoteCommand remoteCommand) {

        long position_ms = remoteCommand.getLong("volume", 0L);
        InputTextUtil.sendResultCode(NERtcEx.getInstance().setAudioMixingPosition(position_ms),"SetAudioMixingPosition",client);
    }

    @Keep
    @MockMethod("SetAudioMixingSendVolume")
    public void setAudioMixingSendVolume(RemoteCommand remoteCommand) {
        int volume = remoteCommand.getInt("volume", 100);
        InputTextUtil.sendResult(NERtcEx.getInstance().setAudioMixingSendVolume(volume),"SetAudioMixingSendVolume",client);
    }

    @Keep
    @MockMethod("SetAudioProfile")
    public void setAudioProfile(RemoteCommand remoteCommand) {

        // The profile comes from audioProfile and the scenario from audioScene, both defaulting to
        // 0.
        int audioProfile = remoteCommand.getInt("audioProfile", 0);
        int secnario_mode= remoteCommand.getInt("audioScene",0);
        InputTextUtil.sendResult(NERtcEx.getInstance().setAudioProfile(audioProfile,secnario_mode),"SetAudioProfile",client);
    }

    @Keep
    @MockMethod("SetAudioSubscribeOnlyBy")
    public void setAudioSubscribeOnlyBy(RemoteCommand remoteCommand) {

        // Restricts audio subscription to listed uids: "1,2,3" becomes [1, 2, 3], and a blank
        // string passes null. A string of only commas such as "," splits into an empty array, so
        // the engine is not called and the reply is 0. A non-numeric entry throws
        // NumberFormatException, not caught here.
        String uids= remoteCommand.getString("uids","");
        int result=0;
        if (StringUtils.isNotBlank(uids)){

            String[] idsString=uids.split(",");
            long[]ids=new long[idsString.length];

            if (idsString.length>0){
            for (int i=0;i<idsString.length;i++){
                ids[i]=Long.parseLong(idsString[i]);
            }}

            if (ids.length>0)
            result=NERtcEx.getInstance().setAudioSubscribeOnlyBy(ids);
        }else{
            //为空 只能订阅所有音频流
            result= NERtcEx.getInstance().setAudioSubscribeOnlyBy(null);
        }
        InputTextUtil.sendResult(result,"SetAudioSubscribeOnlyBy",client);
    }

    @Keep
    @MockMethod("SetCameraCaptureConfig")
    public void setCameraCaptureConfig(RemoteCommand remoteCommand) {

        int captureMode = remoteCommand.getInt("preference", 0);
        NERtcCameraCaptureConfig neRtcCameraCaptureConfig=new NERtcCameraCaptureConfig();
        // Capture width and height default to 0 when missing.
        neRtcCameraCaptureConfig.captureWidth=remoteCommand.getInt("width",0);
        neRtcCameraCaptureConfig.captureHeight=remoteCommand.getInt("height",0);
        int rotation_index=remoteCommand.getInt("extraRotation",0);
        NERtcCaptureExtraRotation rotation;
        // Values 1, 2 and 3 map to clockwise 90, 180 and anticlockwise 90; 0 and every other value
        // use the default rotation.
        if (rotation_index!=0)
        switch (rotation_index){
            case 0:rotation=NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_DEFAULT;break;
            case 1:rotation=NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_CLOCKWISE_90;break;
            case 2:rotation=NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_180;break;
            case 3:rotation=NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_ANTICLOCKWISE_90;break;
            default:rotation=NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_DEFAULT;break;
        } else
            rotation=NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_DEFAULT;
            neRtcCameraCaptureConfig.extraRotation=rotation;
        InputTextUtil.sendResult(NERtcEx.getInstance().setCameraCaptureConfig(neRtcCameraCaptureConfig),"SetCameraCaptureConfig",client);
    }

    @Keep
    @MockMethod("SetCameraExposurePosition")
    public void setCameraExposurePosition(RemoteCommand remoteCommand) {

        try {
            // Both coordinates default to 0.2; the reply is built from the int result and is "-1"
            // only when reading or the engine call throws.
            float position_x = remoteCommand.getFloat("position_x",0.2f);

            float position_y = remoteCommand.getFloat("position_y",0.2f);
            int result = NERtcEx.getInstance().setCameraExposurePosition(position_x, position_y);
            client.sendMessage(RemoteCommand.toString("SetCameraExposurePosition", Integer.valueOf(result)));
        } catch (Exception e) {
            e.printStackTrace();
            client.sendMessage(RemoteCommand.toString("SetCameraExposurePosition","-1"));
        }

    }

    @Keep
    @MockMethod("SetCameraFocusPosition")
    public void setCameraFocusPosition(RemoteCommand remoteCommand) {
        float position_x = remoteCommand.getFloat("position_x",0.2f);
        float position_y = remoteCommand.getFloat("position_y",0.2f);
        // Focus position uses the same 0.2 defaults but replies through the result helper without
        // a try block.
        InputTextUtil.sendResult(NERtcEx.getInstance().setCameraFocusPosition(position_x,position_y),"SetCameraFocusPosition",client);
    }

    @Keep
    @MockMethod("SetCameraTorchOn")
    public void setCameraTorchOn(RemoteCommand remoteCommand) {

        // The torch is only switched on; no command here passes false.
        InputTextUtil.sendResult(NERtcEx.getInstance().setCameraTorchOn(true),"SetCameraTorchOn",client);
    }

    @Keep
    @MockMethod("SetLocalCanvasWatermarkConfigs")
    public void setLocalCanvasWatermarkConfigs(RemoteCommand param) {
        // Builds text, timestamp and image watermark configs from the command; textOn, timeStampOn
        // and imageOn decide which are attached, with only text on by default.
        String watermark = param.getString("watermark", "");
        int streamType = param.getInt("streamType", -1);
        boolean textOn = param.getBoolean("textOn", true);
        boolean timeStampOn = param.getBoolean("timeStampOn", false);
        boolean imageOn = param.getBoolean("imageOn", false);
        //NERtcTextWatermarkConfig
        String fontColor = param.getString("fontColor", "0xFFFFFFFF");
        // Colour strings keep their last eight characters behind a '#', so "0x88888888" parses as
        // #88888888 with alpha 0x88; strings shorter than eight characters throw
        // StringIndexOutOfBoundsException.
        int textColor = Color.parseColor("#" + fontColor.substring(fontColor.length() - 8));
        int fontSize = param.getInt("fontSize", 10);
        int offsetX = param.getInt("offsetX", 0);
        int offsetY = param.getInt("offsetY", 0);
        String wmColor = param.getString("wmColor", "0x88888888");
        int watermarkColor = Color.parseColor("#" + wmColor.substring(wmColor.length() - 8));
        int wmWidth = param.getInt("wmWidth", 0);
        int wmHeight = param.getInt("wmHeight", 0);

        // The image path is opened relative to the app's assets below.
        String imageUrl = param.getString("imageUrl", "waters/water1.png");
        //NERtcTimestampWatermarkConfig
        String timestamp_fontColor = param.getString("timestamp_fontColor", "0xFFFFFFFF");
        int timestamp_textColor = Color.parseColor("#" + timestamp_fontColor.substring(timestamp_fontColor.length() - 8));
        int timestamp_fontSize = param.getInt("timestamp_fontSize", 10);
        int timestamp_offsetX = param.getInt("timestamp_offsetX", 0);
        int timestamp_offsetY = param.getInt("timestamp_offsetY", 0);
        String timestamp_wmColor = param.getString("timestamp_wmColor", "0x88888888");
        int timestamp_watermarkColor = Color.parseColor("#" + timestamp_wmColor.substring(timestamp_wmColor.length() - 8));
        int timestamp_wmWidth = param.getInt("timestamp_wmWidth", 0);
        int timestamp_wmHeight = param.getInt("timestamp_wmHeight", 0);
        // NERtcImageWatermarkConfig
        int imageWidth = param.getInt("imageWidth", 0);
        int imageHeight = param.getInt("imageHeight", 0);
        int image_offsetX = param.getInt("image_offsetX", 0);
        int image_offsetY = param.getInt("image_offsetY", 0);
        int fps = param.getInt("fps", 0);
        boolean loop = param.getBoolean("loop", true);

        // streamType 0 selects main; anything else, including the -1 default, selects sub.
        NERtcVideoStreamType nertcVideoType = (streamType == 0) ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain : NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        NERtcCanvasWatermarkConfig canvasWatermarkConfig = new NERtcCanvasWatermarkConfig();

        // Only the first of ten slots is filled; the remaining nine stay null.
        NERtcTextWatermarkConfig[] textWatermarks = new NERtcTextWatermarkConfig[10];
        NERtcTextWatermarkConfig textWatermarkConfig = new NERtcTextWatermarkConfig();
        textWatermarkConfig.content = watermark;
        textWatermarkConfig.fontColor = (textColor > 0) ? textColor : 0xFFFFFFFF;
        textWatermarkConfig.fontSize = fontSize;
        textWatermarkConfig.offsetX = offsetX;
        textWatermarkConfig.offsetY = offsetY;
        textWatermarkConfig.wmColor = (watermarkColor > 0) ? watermarkColor : 0x88888888;
        textWatermarkConfig.wmHeight = wmHeight;
        textWatermarkConfig.wmWidth = wmWidth;
        textWatermarks[0] = textWatermarkConfig;

        NERtcTimestampWatermarkConfig timestampWatermarkConfig = new NERtcTimestampWatermarkConfig();
        timestampWatermarkConfig.fontColor = (timestamp_textColor > 0) ? timestamp_textColor : 0xFFFFFFFF;
        timestampWatermarkConfig.fontSize = timestamp_fontSize;
        timestampWatermarkConfig.offsetX = timestamp_offsetX;
        timestampWatermarkConfig.offsetY = timestamp_offsetY;
        timestampWatermarkConfig.wmColor = (timestamp_watermarkColor > 0) ? timestamp_watermarkColor : 0x88888888;
        timestampWatermarkConfig.wmHeight = timestamp_wmHeight;
        timestampWatermarkConfig.wmWidth = timestamp_wmWidth;

        NERtcImageWatermarkConfig[] imageWatermarks = new NERtcImageWatermarkConfig[4];
        NERtcImageWatermarkConfig imageWatermarkConfig = new NERtcImageWatermarkConfig();
        imageWatermarkConfig.imageHeight = imageHeight;
        imageWatermarkConfig.imageWidth = imageWidth;
        imageWatermarkConfig.offsetX = image_offsetX;
        imageWatermarkConfig.offsetY = image_offsetY;
        imageWatermarkConfig.fps = fps;
        imageWatermarkConfig.loop = loop;
        // Any failure to open or decode the asset is only logged, and the command still completes.
        // The watermark is then left without a bitmap.
        try {
            // The asset is opened through mContext and decoded into a bitmap.
            InputStream inputStream = mContext.getAssets().open(imageUrl);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            imageWatermarkConfig.images[0] = bitmap;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (textOn) {
            canvasWatermarkConfig.textWatermarks = textWatermarks;
        }
        if (timeStampOn) {
            canvasWatermarkConfig.timestampWatermark = timestampWatermarkConfig;
        }

        if (imageOn) {
            canvasWatermarkConfig.imageWatermarks = imageWatermarks;
        }

        // The canvas config is built but not applied; the result is always reported as -1
        int ret = -1;

        InputTextUtil.sendResult(ret, "SetLocalCanvasWatermarkConfigs", client);

    }
    @Keep
    @MockMethod("SetVideoConfig")
    public void setLocalVideoConfig(final RemoteCommand param) {
        // Builds the main-stream video config. Each switch covers only the listed values, so an
        // unlisted number leaves that field as the new config object set it; profiles 4 and 5 both
        // map to 4.
        final NERtcVideoConfig nertcVideoConfig = new NERtcVideoConfig();
        final int maxBitrate = param.getInt("maxBitrate", 0);
        final int minBitrate = param.getInt("minBitrate", 0);
        final int cropMode = param.getInt("cropMode", 0);
        final int maxProfile = param.getInt("maxProfile", 0);
        switch (maxProfile) {
            case 0:
                nertcVideoConfig.videoProfile = 0;
                break;
            case 1:
                nertcVideoConfig.videoProfile = 1;
                break;
            case 2:
                nertcVideoConfig.videoProfile = 2;
                break;
            case 3:
                nertcVideoConfig.videoProfile = 3;
                break;
            case 4:
            case 5:
                nertcVideoConfig.videoProfile = 4;
                break;
        }

        final int frameRate = param.getInt("frameRate", 0);
        // Frame rate 0 maps to 30 fps, the same as 30 itself.
        switch (frameRate) {
            case 0:
                nertcVideoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
                break;
            case 7:
                nertcVideoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
                break;
            case 10:
                nertcVideoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
                break;
            case 15:
                nertcVideoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
                break;
            case 24:
                nertcVideoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
                break;
            case 30:
                nertcVideoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
                break;
        }
        final int minFramerate = param.getInt("minFrameRate", 0);
        final int degradationPreference = param.getInt("degradationPreference", 0);
        // Degradation 0 to 3 select default, maintain frame rate, maintain quality and balanced.
        switch (degradationPreference) {
            case 0:
                nertcVideoConfig.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
                break;
            case 1:
                nertcVideoConfig.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_FRAMERATE;
                break;
            case 2:
                nertcVideoConfig.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_QUALITY;
                break;
            case 3:
                nertcVideoConfig.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_BALANCED;
                break;
        }

        final boolean frontCamera = param.getBoolean("frontCamera", false);
        nertcVideoConfig.frontCamera = frontCamera;
        // Colour format is copied only for 0, 1 or 2.
        final int colorFormat = param.getInt("colorFormat", 0);
        switch (colorFormat) {
            case 0:
                nertcVideoConfig.colorFormat = 0;
                break;
            case 1:
                nertcVideoConfig.colorFormat = 1;
                break;
            case 2:
                nertcVideoConfig.colorFormat = 2;
                break;
        }

        final int mirrorMode = param.getInt("mirrorMode", 0);
        // Mirror mode 0 is auto, 1 enabled, 2 disabled.
        switch (mirrorMode) {
            case 0:
                nertcVideoConfig.mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_AUTO;
                break;
            case 1:
                nertcVideoConfig.mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_ENABLED;
                break;
            case 2:
                nertcVideoConfig.mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_DISABLED;
                break;
        }

        final int width = param.getInt("width", 0);
        final int height = param.getInt("height", 0);
        nertcVideoConfig.width = width;
        nertcVideoConfig.height = height;
        // The bitrate field takes the command's maxBitrate, paired with minBitrate.
        nertcVideoConfig.bitrate = maxBitrate;
        nertcVideoConfig.minBitrate = minBitrate;
        nertcVideoConfig.videoCropMode = cropMode;

        final int orientationMode = param.getInt("orientationMode", 0);
        // Orientation 0 is adaptive, 1 fixed landscape, 2 fixed portrait.
        switch (orientationMode) {
            case 0:
                nertcVideoConfig.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE;
                break;
            case 1:
                nertcVideoConfig.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_LANDSCAPE;
                break;
            case 2:
                nertcVideoConfig.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT;
                break;
        }

        final int ret = NERtcEx.getInstance().setLocalVideoConfig(nertcVideoConfig);
        InputTextUtil.sendResult(ret, "SetVideoConfig", client);
    }

    @Keep
    @MockMethod("SetChannelProfile")
    public void setChannelProfile(final RemoteCommand param) {
        final int profile = param.getInt("profile", 0);
        // The profile is passed as a raw integer with 0 as default.
        final int ret = NERtcEx.getInstance().setChannelProfile(profile);
        InputTextUtil.sendResult(ret, "SetChannelProfile", client);
    }

    @Keep
    @MockMethod("SetClientRole")
    public void setClientRole(final RemoteCommand param) {
        final int role = param.getInt("role", 0);
        // Role defaults to 0; the reply name begins with a lower-case letter.
        final int ret = NERtcEx.getInstance().setClientRole(role);
        InputTextUtil.sendResult(ret, "setClientRole", client);
    }

    @Keep
    @MockMethod("SetEarbackVolume")
    public void setEarbackVolume(final RemoteCommand param) {
        final int volume = param.getInt("volume", 100);
        final int ret = NERtcEx.getInstance().setEarbackVolume(volume);
        // Volume setters for earback and effects reply through the volume-specific helper.
        InputTextUtil.sendVolumeResult(ret, "SetEarbackVolume", client);
    }

    @Keep
    @MockMethod("SetEffectPlaybackVolume")
    public void setEffectPlaybackVolume(final RemoteCommand param) {
        final int effectId = param.getInt("effect_id", 1);
        // The playback volume is fixed at 100; the command only selects the effect.
        final int volume = 100;
        final int ret = NERtcEx.getInstance().setEffectPlaybackVolume(effectId, volume);
        InputTextUtil.sendVolumeResult(ret, "SetEffectPlaybackVolume", client);
    }

    @Keep
    @MockMethod("SetEffectSendVolume")
    public void setEffectSendVolume(final RemoteCommand param) {
        final int effectId = param.getInt("effect_id", 1);
        // The send volume is fixed at 0 for the selected effect.
        final int volume = 0;
        final int ret = NERtcEx.getInstance().setEffectSendVolume(effectId, volume);
        InputTextUtil.sendVolumeResult(ret, "SetEffectSendVolume", client);
    }

    @Keep
    @MockMethod("SetExternalAudioSource")
    public void setExternalAudioSource(final RemoteCommand param) {
        final boolean enable = param.getBoolean("enable", false);
        // Sample rate and channels default to -1 when missing, as in the render setter below.
        final int sampleRate = param.getInt("sampleRate", -1);
        final int channels = param.getInt("channels", -1);
        final int ret = NERtcEx.getInstance().setExternalAudioSource(enable, sampleRate, channels);
        InputTextUtil.sendResult(ret, "SetExternalAudioSource", client);
    }

    @Keep
    @MockMethod("SetExternalAudioRender")
    public void setExternalAudioRender(final RemoteCommand param) {
        final boolean enable = param.getBoolean("enable", false);
        final int sampleRate = param.getInt("sampleRate", -1);
        final int channels = param.getInt("channels", -1);
        final int ret = NERtcEx.getInstance().setExternalAudioRender(enable, sampleRate, channels);
        InputTextUtil.sendResult(ret, "SetExternalAudioRender", client);
    }

    @Keep
    @MockMethod("SetExternalVideoSource")
    public void setExternalVideoSource(final RemoteCommand param) {
        try {
            // Holds the command's enable value, default true. The engine's return value is not
            // used; the reply is "0" unless the call throws.
            final boolean closed = param.getBoolean("enable", true);
            NERtcEx.getInstance().setExternalVideoSource(closed);
            client.sendMessage(RemoteCommand.toString("SetExternalVideoSource", "0"));
        } catch (final Exception e) {
            e.printStackTrace();
            client.sendMessage(RemoteCommand.toString("SetExternalVideoSource", "-1"));
        }
    }

    @Keep
    @MockMethod("SetExternalSubStreamAudioSource")
    public void setExternalSubStreamAudioSource(final RemoteCommand param) {
        final boolean enable = param.getBoolean("enable", false);
        // Here the defaults are 0, unlike -1 in PushExternalSubStreamAudioFrame.
        final int sampleRate = param.getInt("sampleRate", 0);
        final int channels = param.getInt("channels", 0);
        final int ret = NERtcEx.getInstance().setExternalSubStreamAudioSource(enable, sampleRate, channels);
        InputTextUtil.sendResult(ret, "SetExternalSubStreamAudioSource", client);
    }

    @Keep
    @MockMethod("SetLocalMediaPriority")
    public void setLocalMediaPriority(final RemoteCommand param) {
        // Priority defaults to 0 and preemptive to false.
        final int priority = param.getInt("priority", 0);
        final boolean preemptive = param.getBoolean("preemptive", false);
        final int ret = NERtcEx.getInstance().setLocalMediaPriority(priority, preemptive);
        InputTextUtil.sendResult(ret, "SetLocalMediaPriority", client);
    }

    @Keep
    @MockMethod("SetLocalVoiceChangerPreset")
    public void setLocalVoiceChangerPreset(final RemoteCommand param) {
        final int which = param.getInt("which", 0);
        // The preset index is passed to setAudioEffectPreset.
        final int ret = NERtcEx.getInstance().setAudioEffectPreset(which);
        InputTextUtil.sendResult(ret, "SetLocalVoiceChangerPreset", client);
    }

    @Keep
    @MockMethod("SetLocalVoiceEqualization")
    public void setLocalVoiceEqualization(final RemoteCommand param) {
        final int bandGain = param.getInt("bandGain", 0);
        final int bandFrequency = param.getInt("bandFrequency", 0);
        // The engine receives frequency first and gain second, the reverse of the order the keys
        // are read.
        final int ret = NERtcEx.getInstance().setLocalVoiceEqualization(bandFrequency, bandGain);
        InputTextUtil.sendResult(ret, "SetLocalVoiceEqualization", client);
    }

    @Keep
    @MockMethod("SetLocalVoiceEqualizations")
    public void setLocalVoiceEqualizations(final RemoteCommand param) {
        // Applies one of two ten-band equalizer presets: which 0 sets every band to -15, 1 every
        // band to 15, and any other value replies -1 without touching the engine.
        final int which = param.getInt("which", 0);
        int voiceEqualizationGains[];
        switch (which) {
            case 0:
                voiceEqualizationGains = new int[]{
                        -15,
                        -15,
                        -15,
                        -15,
                        -15,
                        -15,
                        -15,
                        -15,
                        -15,
                        -15,
                };
                break;
            case 1:
                voiceEqualizationGains = new int[]{
                        15,
                        15,
                        15,
                        15,
                        15,
                        15,
                        15,
                        15,
                        15,
                        15,
                };
                break;
            default:
                client.sendMessage(RemoteCommand.toString("SetLocalVoiceEqualizations", -1));
                return;
        }
        int ret = 0;
        // Bands are set in order 0 to 9 and the loop stops at the first non-zero result, so if
        // band 3 fails, bands 0 to 2 stay applied and the reply carries that code; when all
        // succeed the reply is 0.
        for (int i = 0; i < voiceEqualizationGains.length; i++) {
            ret = NERtcEx.getInstance().setLocalVoiceEqualization(i, voiceEqualizationGains[i]);
            if (ret != 0) {
                break;
            }
        }
        client.sendMessage(RemoteCommand.toString("SetLocalVoiceEqualizations", ret));
    }

    @Keep
    @MockMethod("SetCameraZoomFactor")
    public void setCameraZoomFactor(final RemoteCommand param) {
        try {
            // The zoom factor defaults to 100; its return value is not used, and the reply is "0"
            // unless the call throws.
            final int factor = param.getInt("factor", 100);
            NERtcEx.getInstance().setCameraZoomFactor(factor);
            client.sendMessage(RemoteCommand.toString("SetCameraZoomFactor", "0"));
        } catch (final Exception e) {
            e.printStackTrace();
            client.sendMessage(RemoteCommand.toString("SetCameraZoomFactor", "-1"));
        }
    }

    @Keep
    @MockMethod("SetLocalVideoWatermarkConfigs")
    public void setLocalVideoWatermarkConfigs(final RemoteCommand param) {
        param.getInt("stream_type", 0);
        // Sets one video watermark of the kind chosen by mode: 0 image, 1 text, 2 timestamp.
        final boolean enable = param.getBoolean("enable", false);
        final int mode = param.getInt("mode", 0);
        final float wmAlpha = param.getFloat("wm_alpha", 1.0f);
        final int wmWidth = param.getInt("wm_width", 0);
        final int wmHeight = param.getInt("wm_height", 0);
        final String fontColor = param.getString("fontColor", "0xFFFFFFFF");
        final int fontSize = param.getInt("fontSize", 10);
        final String fontPath = param.getString("fontPath", "");
        final int offsetX = param.getInt("offset_x", 0);
        final int offsetY = param.getInt("offset_y", 0);
        final String content = param.getString("content", "");
        final String wmColor = param.getString("wm_color", "0xFFFFFFFF");
        final String imagePaths = param.getString("image_paths", "");
        final int fps = param.getInt("fps", 5);
        final boolean loop = param.getBoolean("loop", false);
        // Splitting an empty string yields one empty element, so image mode without paths adds a
        // single empty path, while "a.png,b.png" adds two.
        final String[] images = imagePaths.split(",");
        // Both colours are parsed in every mode, so a malformed colour string throws even when the
        // image mode does not use it.
        final int finalColor = Color.parseColor("#" + fontColor.substring(fontColor.length() - 8));
        final int finalWmColor = Color.parseColor("#" + wmColor.substring(wmColor.length() - 8));
        // The watermark is always applied to the main stream
        final NERtcVideoStreamType type = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        final NERtcVideoWatermarkConfig config = new NERtcVideoWatermarkConfig();

        // A mode outside 0 to 2 leaves the config without a type or content.
        switch (mode) {
            case 0:
                final NERtcVideoWatermarkImageConfig imageConfig = new NERtcVideoWatermarkImageConfig();
                imageConfig.fps = fps;
                imageConfig.loop = loop;
                imageConfig.offsetX = offsetX;
                imageConfig.offsetY = offsetY;
                imageConfig.wmAlpha = wmAlpha;
                imageConfig.wmHeight = wmHeight;
                imageConfig.wmWidth = wmWidth;
                if (images.length > 0) {
                    for (int i = 0; i < images.length; i++) {
                        imageConfig.imagePaths.add(images[i]);
                    }
                }
                config.watermarkType = NERtcVideoWatermarkConfig.WatermarkType.kNERtcWatermarkTypeImage;
                config.imageWatermark = imageConfig;
                break;
            case 1:
                final NERtcVideoWatermarkTextConfig textConfig = new NERtcVideoWatermarkTextConfig();
                textConfig.content = content;
                textConfig.fontColor = finalColor;
                textConfig.fontNameOrPath = fontPath;
                textConfig.fontSize = fontSize;
                textConfig.offsetX = offsetX;
                textConfig.offsetY = offsetY;
                textConfig.wmAlpha = wmAlpha;
                textConfig.wmHeight = wmHeight;
                textConfig.wmWidth = wmWidth;
                textConfig.wmColor = finalWmColor;
                config.watermarkType = NERtcVideoWatermarkConfig.WatermarkType.kNERtcWatermarkTypeText;
                config.textWatermark = textConfig;
                break;
            case 2:
                final NERtcVideoWatermarkTimestampConfig timestampConfig = new NERtcVideoWatermarkTimestampConfig();
                timestampConfig.fontColor = finalColor;
                timestampConfig.fontNameOrPath = fontPath;
                timestampConfig.fontSize = fontSize;
                timestampConfig.offsetX = offsetX;
                timestampConfig.offsetY = offsetY;
                timestampConfig.wmAlpha = wmAlpha;
                timestampConfig.wmHeight = wmHeight;
                timestampConfig.wmWidth = wmWidth;
                timestampConfig.wmColor = finalWmColor;
                config.watermarkType = NERtcVideoWatermarkConfig.WatermarkType.kNERtcWatermarkTypeTimestamp;
                config.timestampWatermark = timestampConfig;
                break;
        }

        final NERtcEx instance = NERtcEx.getInstance();
        // With enable false, null is passed in place of the built config.
        final int res = enable ? instance.setLocalVideoWatermarkConfigs(type, config) : instance.setLocalVideoWatermarkConfigs(type, null);
        InputTextUtil.sendResult(res, "SetLocalVideoWatermarkConfigs", client);
    }

    @Keep
    @MockMethod("SetLocalPublishFallbackOption")
    public void setLocalPublishFallbackOption(final RemoteCommand param) {
        final int fallbackOption = param.getInt("fallback_option", 0);
        final int ret = NERtcEx.getInstance().setLocalPublishFallbackOption(fallbackOption);
        InputTextUtil.sendResult(ret, "SetLocalPublishFallbackOption", client);
    }

    @Keep
    @MockMethod("SetCloudProxy")
    public void setCloudProxy(final RemoteCommand param) {
        final int proxyType = param.getInt("proxyType", 0);
        final int ret = NERtcEx.getInstance().setCloudProxy(proxyType);
        InputTextUtil.sendResult(ret, "SetCloudProxy", client);
    }

    @MockMethod("SetLocalVoicePitch")
    @Keep
    public void setLocalVoicePitch(RemoteCommand cmd){
         // Pitch is read as a double, default 0.
         double pitch = cmd.getDouble("pitch", 0);
        int ret = NERtcEx.getInstance().setLocalVoicePitch(pitch);
        InputTextUtil.reportResult(ret, "SetLocalVoicePitch", client);
    }

    @MockMethod("SetLocalVoiceReverbPreset")
    @Keep
    public void setLocalVoiceReverbPreset(RemoteCommand cmd){
    }

    @MockMethod("SetMixedAudioFrameParameters")
    @Keep
    public void setMixedAudioFrameParameters(RemoteCommand cmd){
        // Mixed, playback and recording frame requests share these defaults: 2 channels, 44100 Hz,
        // mode 0.
        NERtcAudioFrameRequestFormat request = new NERtcAudioFrameRequestFormat();;
        int channels = cmd.getInt("channels", 2);
        int samplerate = cmd.getInt("sample_rate", 44100);
        int mode = cmd.getInt("mode", 0);
        request.setChannels(channels);
        request.setSampleRate(samplerate);
        request.setOpMode(mode);

        int ret =NERtcEx.getInstance().setMixedAudioFrameParameters(request);
        InputTextUtil.reportResult(ret, "SetMixedAudioFrameParameters", client);
    }

    @MockMethod("SetParameters")
    @Keep
    public void setParameters(RemoteCommand cmd){
        // Adds the command's settings to the shared parameter set and pushes it.
        if(parameters==null){

            parameters = new NERtcParameters();
        }
         boolean valuable =cmd.getBoolean("video_prefer_hw_encoder",true);

        boolean videoDecoder = cmd.getBoolean("video_prefer_hw_decoder",true);
        // Each hardware flag picks hardware or software codec mode, both defaulting to hardware.
        if(videoDecoder){
            parameters.set(NERtcParameters.KEY_VIDEO_DECODE_MODE, "media_codec_hardware");
        }else{
            parameters.set(NERtcParameters.KEY_VIDEO_DECODE_MODE, "media_codec_software");
        }
        if(valuable){
            parameters.set(NERtcParameters.KEY_VIDEO_ENCODE_MODE, "media_codec_hardware");

        }else{
            parameters.set(NERtcParameters.KEY_VIDEO_ENCODE_MODE, "media_codec_software");

        }

        boolean autoSubscribeAudio = cmd.getBoolean("auto_subscribe_audio", true);
        parameters.set(NERtcParameters.KEY_AUTO_SUBSCRIBE_AUDIO, autoSubscribeAudio);
        boolean video_start_with_back_camera =  cmd.getBoolean("video_start_with_back_camera", false);
        // The preview mirror key receives the negation of video_start_with_back_camera, so
        // mirroring is on unless that flag is sent as true.
        parameters.set(NERtcParameters.KEY_VIDEO_LOCAL_PREVIEW_MIRROR, !video_start_with_back_camera);

        boolean record_host_enabled = cmd.getBoolean("record_host_enabled", false);
        parameters.set(NERtcParameters.KEY_SERVER_RECORD_SPEAKER, record_host_enabled);
        boolean record_audio_enabled = cmd.getBoolean("record_audio_enabled", false);
        parameters.set(NERtcParameters.KEY_SERVER_RECORD_AUDIO, record_audio_enabled);
        boolean record_video_enabled = cmd.getBoolean("record_video_enabled", false);
        parameters.set(NERtcParameters.KEY_SERVER_RECORD_VIDEO, record_video_enabled);
        // Recording type defaults to 1 and video send mode to 3.
        int record_type = cmd.getInt("record_type", 1);
        parameters.set(NERtcParameters.KEY_SERVER_RECORD_MODE,record_type);
        boolean publish_self_stream_enabled = cmd.getBoolean("publish_self_stream_enabled", false);
        parameters.set(NERtcParameters.KEY_PUBLISH_SELF_STREAM, publish_self_stream_enabled);
        int video_sendonpub_type = cmd.getInt("video_sendonpub_type", 3);
        parameters.set(NERtcParameters.KEY_VIDEO_SEND_MODE, video_sendonpub_type);

        int camera = cmd.getInt("key_video_camera_type", 0);
        parameters.set(NERtcParameters.KEY_VIDEO_CAMERA_TYPE, camera);

        NERtcParameters.Key<Boolean> key_data_encrypt_mode =
                NERtcParameters.Key.createSpecializedKey("key_data_encrypt_mode");

        NERtcParameters.Key<Boolean> key_audio_aec_enable =
                NERtcParameters.Key.createSpecializedKey("key_audio_aec_enable");
        NERtcParameters.Key<Boolean> key_audio_agc_enable =
                NERtcParameters.Key.createSpecializedKey("key_audio_agc_enable");

        NERtcParameters.Key<Boolean> key_audio_ns_enable =
                NERtcParameters.Key.createSpecializedKey("key_audio_ns_enable");
        NERtcParameters.Key<Boolean> key_audio_external_audio_mix =
                NERtcParameters.Key.createSpecializedKey("key_audio_external_audio_mix");

            boolean audio_processing_earphone = cmd.getBoolean("audio_processing_earphone", false);
            parameters.set(key_data_encrypt_mode, audio_processing_earphone);
            // AEC, AGC and noise suppression default to on; external audio mixing defaults to off.
            boolean audio_processing_aec_enable = cmd.getBoolean("audio_processing_aec_enable", true);
            parameters.set(key_audio_aec_enable, audio_processing_aec_enable);
            boolean audio_processing_agc_enable = cmd.getBoolean("audio_processing_agc_enable", true);
            parameters.set(key_audio_agc_enable, audio_processing_agc_enable);
            boolean audio_processing_ns_enable = cmd.getBoolean("audio_processing_ns_enable", true);
            parameters.set(key_audio_ns_enable, audio_processing_ns_enable);
            boolean audio_processing_external_audiomix_enable = cmd.getBoolean("audio_processing_external_audiomix_enable", false);
            parameters.set(key_audio_external_audio_mix, audio_processing_external_audiomix_enable);

        boolean test_1v1 = cmd.getBoolean("test_1v1", false);
        parameters.set(NERtcParameters.KEY_ENABLE_1V1_MODEL, test_1v1);

            NERtcParameters.Key<String> key_quic_server_uri =
                    NERtcParameters.Key.createSpecializedKey("key_quic_server_uri");
            // The two server addresses are set only when the command carries them; since the
            // parameter set is shared, an address from an earlier call stays in force when a later
            // call omits it.
            String quic_url = cmd.getString("quic_url",null);
            if(quic_url!=null){
                parameters.set(key_quic_server_uri, quic_url);
            }

            NERtcParameters.Key<String> key_media_server_uri =
                    NERtcParameters.Key.createSpecializedKey("key_media_server_uri");
            String media_url = cmd.getString("media_url",null);
            if(media_url!=null){
                parameters.set(key_media_server_uri, media_url);
            }

            // Log encryption and compression default to on.
            boolean enable_encrypting_and_compressing_log = cmd.getBoolean("enable_encrypting_and_compressing_log", true);
            NERtcParameters.Key<Boolean> key_sdk_enable_encrypt_log =
                    NERtcParameters.Key.createSpecializedKey("sdk.enable.encrypt.log");
            parameters.set(key_sdk_enable_encrypt_log, enable_encrypting_and_compressing_log);
            // "-1" only when setParameters throws; SetH265 and SetSuperResolution push without a
            // try block.
            try{
                NERtc.getInstance().setParameters(parameters);
                client.sendMessage(RemoteCommand.toString("SetParameters", "0"));
            }catch (Exception e){
                e.printStackTrace();
                client.sendMessage(RemoteCommand.toString("SetParameters", "-1"));

            }

    }

    @MockMethod("SetPlaybackAudioFrameParameters")
    @Keep
    public void setPlaybackAudioFrameParameters(RemoteCommand cmd){
        // Playback frame request uses the same defaults as the mixed and recording ones.
        NERtcAudioFrameRequestFormat request = new NERtcAudioFrameRequestFormat();;
        int channels = cmd.getInt("channels", 2);
        int samplerate = cmd.getInt("sample_rate", 44100);
        int mode = cmd.getInt("mode", 0);
        request.setChannels(channels);
        request.setSampleRate(samplerate);
        request.setOpMode(mode);
        int ret = NERtcEx.getInstance().setPlaybackAudioFrameParameters(request);
        InputTextUtil.reportResult(ret, "SetPlaybackAudioFrameParameters", client);
    }

    @MockMethod("SetPlayoutDeviceMute")
    @Keep
    public void setPlayoutDeviceMute(RemoteCommand cmd){
        // Muting defaults to true for both playout and record device mute.
        boolean mute = cmd.getBoolean("muted",true);
        int ret = NERtcEx.getInstance().setPlayoutDeviceMute(mute);
        InputTextUtil.reportResult(ret, "SetPlayoutDeviceMute", client);
    }

    @MockMethod("SetProfile")
    @Keep
    public void setProfile(RemoteCommand cmd){
        // Installs a stats observer on the main engine and replies "0" at once. Each stats
        // callback posts under its own event name with a null channel.
        NERtcEx.getInstance().setStatsObserver(new NERtcStatsObserver() {

            @Override
            public void onRtcStats(NERtcStats stats) {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("total_duration", stats.totalDuration);
                    dataJson.put("cpu_app_usage", stats.cpuAppUsage);
                    // cpu_idle_usage is always sent as -1.
                    dataJson.put("cpu_idle_usage", -1);
                    dataJson.put("cpu_total_usage", stats.cpuTotalUsage);
                    dataJson.put("memory_app_usage", stats.memoryAppUsageRatio);
                    dataJson.put("memory_app_kbytes", stats.memoryAppUsageInKBytes);
                    dataJson.put("memory_total_usage", stats.memoryTotalUsageRatio);
                    dataJson.put("tx_bytes", stats.txBytes);
                    dataJson.put("up_rtt", stats.upRtt);
                    dataJson.put("tx_audio_bytes", stats.txAudioBytes);
                    dataJson.put("tx_video_bytes", stats.txVideoBytes);
                    dataJson.put("rx_bytes", stats.rxBytes);
                    dataJson.put("down_rtt", stats.downRtt);
                    dataJson.put("rx_audio_bytes", stats.rxAudioBytes);
                    dataJson.put("rx_video_bytes", stats.rxVideoBytes);
                    dataJson.put("tx_audio_kbitrate", stats.txAudioKBitRate);
                    dataJson.put("rx_audio_kbitrate", stats.rxAudioKBitRate);
                    dataJson.put("tx_audio_packet_loss_rate", stats.txAudioPacketLossRate);
                    dataJson.put("tx_audio_packet_loss_sum", stats.txAudioPacketLossSum);
                    dataJson.put("tx_video_packet_loss_rate", stats.txVideoPacketLossRate);
                    dataJson.put("tx_video_packet_loss_sum", stats.txVideoPacketLossSum);
                    dataJson.put("rx_audio_packet_loss_rate", stats.rxAudioPacketLossRate);
                    dataJson.put("rx_audio_packet_loss_sum", stats.rxAudioPacketLossSum);
                    dataJson.put("rx_video_packet_loss_rate", stats.rxVideoPacketLossRate);
                    dataJson.put("rx_video_packet_loss_sum", stats.rxVideoPacketLossSum);
                    dataJson.put("tx_audio_jitter", stats.txAudioJitter);
                    dataJson.put("tx_video_jitter", stats.txVideoJitter);
                    dataJson.put("rx_audio_jitter", stats.rxAudioJitter);
                    dataJson.put("rx_video_jitter", stats.rxVideoJitter);
                    new HttpPost().sendData("onRtcStats", dataJson.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkQuality(NERtcNetworkQualityInfo[] neRtcNetworkQualityInfos) {

            }

            @Override
            public void onLocalAudioStats(NERtcAudioSendStats stats) {
                JSONObject data = new JSONObject();
                try {
                    // The same JSON object is reused for each audio layer: its keys are
                    // overwritten and a post is made per layer, so two layers give two posts, each
                    // with that layer's values.
                    for (NERtcAudioLayerSendStats info : stats.audioLayers) {
                        data.put("layer_type", info.streamType);
                        data.put("volume", info.volume);
                        data.put("num_channels", info.numChannels);
                        data.put("sent_sample_rate", info.sentSampleRate);
                        data.put("sent_bitrate", info.kbps);
                        data.put("audio_loss_rate", info.lossRate);
                        data.put("rtt", info.rtt);
                        new HttpPost().sendData("onLocalAudioStats", data.toString(), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLocalVideoStats(NERtcVideoSendStats statsArray) {
                ArrayList<NERtcVideoLayerSendStats> jsonObjects = statsArray.videoLayers;
                // A fresh object is built per video layer, and this payload includes capture width
                // and height.
                for (int i = 0; i < jsonObjects.size(); i ++) {
                    NERtcVideoLayerSendStats layerSendStats  = jsonObjects.get(i);
                    JSONObject data = null;
                    try {
                        data = new JSONObject();

                        data.put("layer_type", layerSendStats.layerType);
                        data.put("sent_bitrate", layerSendStats.sendBitrate);
                        data.put("target_bitrate", layerSendStats.targetBitrate);
                        data.put("encoder_bitrate", layerSendStats.encoderBitrate);
                        data.put("capture_width", layerSendStats.capWidth);
                        data.put("capture_height", layerSendStats.capHeight);
                        data.put("width", layerSendStats.width);
                        data.put("height", layerSendStats.height);
                        data.put("sent_frame_rate", layerSendStats.sentFrameRate);
                        data.put("capture_frame_rate", layerSendStats.captureFrameRate);
                        data.put("encoder_frame_rate", layerSendStats.encoderOutputFrameRate);
                        data.put("render_frame_rate", layerSendStats.renderFrameRate);
                        data.put("codec_name", layerSendStats.encoderName);
                        new HttpPost().sendData("onLocalVideoStats", data.toString(), null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRemoteAudioStats(NERtcAudioRecvStats[] stats) {
                // One object per remote user; the uid is set once, layer fields are overwritten
                // per layer with a post each, and a user with no layers posts nothing.
                for (int i = 0; i < stats.length; i ++) {
                    NERtcAudioRecvStats audioRecvStats  = stats[i];
                    try {
                        final JSONObject data = new JSONObject();
                        data.put("uid", audioRecvStats.uid);
                        for (NERtcAudioLayerRecvStats info : audioRecvStats.layers) {
                            data.put("layer_type", info.streamType);
                            data.put("volume", info.volume);
                            data.put("received_bitrate", info.kbps);
                            data.put("audio_loss_rate", info.lossRate);
                            data.put("total_frozen_time", info.totalFrozenTime);
                            data.put("frozen_rate", info.frozenRate);
                            new HttpPost().sendData("onRemoteAudioStats", data.toString(), null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRemoteVideoStats(NERtcVideoRecvStats[] statsArray) {
                try {
                    for (int i = 0; i < statsArray.length; i ++) {
                        JSONObject data = new JSONObject();
                        NERtcVideoRecvStats videoRecvStats  = statsArray[i];
                        data.put("uid", videoRecvStats.uid);
                        ArrayList<NERtcVideoLayerRecvStats> layerRecvStats = videoRecvStats.layers;
                        for (int j = 0; j < layerRecvStats.size(); j ++) {
                            NERtcVideoLayerRecvStats stats  = layerRecvStats.get(j);
                            data.put("layer_type", stats.layerType);
                            data.put("received_bitrate", stats.receivedBitrate);
                            data.put("packet_loss_rate", stats.packetLossRate);
                            // Each layer overwrites the static size read by GetRecvWidthHeight, so
                            // with several users or layers the last one processed in this callback
                            // wins.
                            width = stats.width;
                            height = stats.height;
                            data.put("width", width);
                            data.put("height", stats.height);
                            data.put("received_frame_rate", stats.fps);
                            data.put("decoder_frame_rate", stats.decoderOutputFrameRate);
                            data.put("render_frame_rate", stats.rendererOutputFrameRate);
                            data.put("total_frozen_time", stats.totalFrozenTime);
                            data.put("frozen_rate", stats.frozenRate);
                            data.put("codec_name", stats.decoderName);
                            new HttpPost().sendData("onRemoteVideoStats", data.toString(), null);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        client.sendMessage(RemoteCommand.toString("SetProfile", "0"));
    }

    @MockMethod("SetRecordDeviceMute")
    @Keep
    public void setRecordDeviceMute(RemoteCommand cmd){
        boolean mute = cmd.getBoolean("muted",true);
        // The device mute result goes through the report helper.
        int ret = NERtcEx.getInstance().setRecordDeviceMute(mute);
        InputTextUtil.reportResult(ret, "SetRecordDeviceMute", client);
    }

    @MockMethod("SetRecordingAudioFrameParameters")
    @Keep
    public void setRecordingAudioFrameParameters(RemoteCommand cmd){
        NERtcAudioFrameRequestFormat request = new NERtcAudioFrameRequestFormat();;
        int channels = cmd.getInt("channels", 2);
        int samplerate = cmd.getInt("sample_rate", 44100);
        int mode = cmd.getInt("mode", 0);
        request.setChannels(channels);
        request.setSampleRate(samplerate);
        request.setOpMode(mode);

        // Recording frame request uses the same defaults as the mixed and playback ones.
        int ret = NERtcEx.getInstance().setRecordingAudioFrameParameters(request);
        InputTextUtil.reportResult(ret, "SetRecordingAudioFrameParameters", client);
    }

    @MockMethod("SetRemoteCanvasWatermarkConfigs")
    @Keep
    public void setRemoteCanvasWatermarkConfigs(RemoteCommand cmd){

        String watermark = cmd.getString("watermark", "");
        int streamType = cmd.getInt("streamType", -1);
        int uid = cmd.getInt("uid", -1);

        NERtcVideoStreamType type = null;
        if(streamType == 0){
            type = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        }else{
            type = NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        }

        // Remote canvas watermarks are not supported here, so the call always reports failure.
        int ret = -1;
        InputTextUtil.reportResult(ret, "SetRemoteCanvasWatermarkConfigs", client);
    }

    @MockMethod("SetRemoteHighPriorityAudioStream")
    @Keep
    public void setRemoteHighPriorityAudioStream(RemoteCommand cmd){
        boolean enable = cmd.getBoolean("enable", false);
        long uid = cmd.getLong("uid",0);
        // uid defaults to 0, passed with the enable flag.
        int ret =  NERtcEx.getInstance().setRemoteHighPriorityAudioStream(enable, uid);
        InputTextUtil.reportResult(ret, "SetRemoteHighPriorityAudioStream", client);
    }

    @MockMethod("SetRemoteSubscribeFallbackOption")
    @Keep
    public void setRemoteSubscribeFallbackOption(RemoteCommand cmd){
        int option_type = cmd.getInt("fallback_option", 0);
        // The fallback option is passed as a raw integer.
        int  ret = NERtcEx.getInstance().setRemoteSubscribeFallbackOption(option_type);
        InputTextUtil.reportResult(ret, "SetRemoteSubscribeFallbackOption", client);
    }

    @MockMethod("SetReportUrl")
    @Keep
    public void setReportUrl(RemoteCommand cmd){

        // The default URL comes from a string resource. URL, report flag, case id and user id are
        // stored statically in HttpPost, through which every event post in this class goes;
        // Release clears the flag and case id.
        String reportUrl = cmd.getString("url", mContext.getString(R.string.automation_report_url));
        int task_cases_id = cmd.getInt("task_cases_id", -1);
        int uid = cmd.getInt("uid", -1);
        boolean open = cmd.getBoolean("open", true);
        HttpPost.url =reportUrl;
        HttpPost.is_report = open;
        HttpPost.task_cases_id = task_cases_id;
        HttpPost.user_id=uid;

        client.sendMessage(RemoteCommand.toString("setReportUrl", "0"));
    }

    @MockMethod("SetStreamAlignmentProperty")
    @Keep
    public void setStreamAlignmentProperty(RemoteCommand cmd){
        boolean mode = cmd.getBoolean("enable", false);
        // The engine's return value is not used; the reply is 0.
        NERtcEx.getInstance().setStreamAlignmentProperty(mode);
        int errorCode = 0;
        InputTextUtil.reportResult(errorCode, "setStreamAlignmentProperty", client);
    }

    @MockMethod("SetSuperResolution")
    @Keep
    public void setSuperResolution(RemoteCommand cmd){
        if(parameters==null){
            parameters = new NERtcParameters();
        }
        // Sets one integer engine parameter, by default engine.video.post_process_type, on the
        // shared set; the key name can be replaced by the command. The reply is "0" whatever
        // setParameters returns.
        String key = cmd.getString("key", "engine.video.post_process_type");
        int value = cmd.getInt("value",0);
        NERtcParameters.Key<Integer> d3a_post_process_type =
                NERtcParameters.Key.createSpecializedKey(key);
        parameters.set(d3a_post_process_type, value);
        NERtc.getInstance().setParameters(parameters);
        client.sendMessage(RemoteCommand.toString("SetSuperResolution", "0"));
    }

    @MockMethod("SetVideoCorrectionConfig")
    @Keep
    public void setVideoCorrectionConfig(RemoteCommand cmd){
        boolean mirror = cmd.getBoolean("enableMirror", false);
        int width = cmd.getInt("width", 0);
        int height = cmd.getInt("height", 0);
        float left_top_x = cmd.getFloat("left_top_x", 0);
        float left_top_y = cmd.getFloat("left_top_y", 0);
        float right_top_x = cmd.getFloat("right_top_x", 0);
        float right_top_y = cmd.getFloat("right_top_y", 0);
        float left_bottom_x = cmd.getFloat("left_bottom_x", 0);
        float left_bottom_y = cmd.getFloat("left_bottom_y", 0);
        float right_bottom_x = cmd.getFloat("right_bottom_x", 0);
        float right_bottom_y = cmd.getFloat("right_bottom_y", 0);

        NERtcVideoCorrectionConfiguration configuration = new NERtcVideoCorrectionConfiguration();
        // Width and height become floats so the divisions below are float divisions: a 1280 by 720
        // canvas with a top-left corner at (640, 360) gives (0.5, 0.5). With width or height left
        // at 0, the division yields infinity or NaN rather than an exception.
        float width_float = width;
        float height_float = height;
        // Corner points are normalized to the canvas size.
        configuration.topLeft  = new PointF(left_top_x/width_float, left_top_y/height_float);
        configuration.topRight  = new PointF(right_top_x/width_float, right_top_y/height_float);
        configuration.bottomLeft  = new PointF(left_bottom_x/width_float, left_bottom_y/height_float);
        configuration.bottomRight  = new PointF(right_bottom_x/width_float, right_bottom_y/height_float);
        configuration.canvasWidth = width_float;
        configuration.canvasHeight = height_float;
        configuration.enableMirror   = mirror;
        int  ret = NERtcEx.getInstance().setVideoCorrectionConfig(configuration);
        InputTextUtil.reportResult(ret, "SetVideoCorrectionConfig", client);
    }

    @MockMethod("SetVoiceBeautifierPreset")
    @Keep
    public void setVoiceBeautifierPreset(RemoteCommand cmd){
        int which = cmd.getInt("which", 0);
        // The preset index is passed straight to the engine.
        int  ret = NERtcEx.getInstance().setVoiceBeautifierPreset(which);
        InputTextUtil.reportResult(ret, "SetVoiceBeautifierPreset", client);

    }

    @MockMethod("SetupLocalSubStreamVideoCanvas")
    @Keep
    public void setupLocalSubStreamVideoCancas(RemoteCommand command) {
        int scalingMode = command.getInt("scalingMode", -1);

        // Each canvas handler inflates a fresh detached layout and passes only its render view to
        // the engine.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(App.getApplication().getBaseContext())
                .inflate(R.layout.multi_render_layout, null);
        NERtcVideoView videoVIew = layout.findViewById(R.id.multi_small_render_view);
        int result = NERtcEx.getInstance().setupLocalSubStreamVideoCanvas(videoVIew);
        InputTextUtil.reportResult(result, "SetupLocalSubStreamVideoCanvas", client);
    }

    @MockMethod("SetupLocalVideoCanvas")
    @Keep
    public void setupLocalVideoCanvas(RemoteCommand command) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(App.getApplication().getBaseContext())
                .inflate(R.layout.multi_render_layout, null);
        NERtcVideoView videoVIew = layout.findViewById(R.id.multi_small_render_view);
        int result = NERtcEx.getInstance().setupLocalVideoCanvas(videoVIew);
        InputTextUtil.reportResult(result, "SetupLocalVideoCanvas", client);
    }

    @MockMethod("SetupRemoteSubStreamVideoCanvas")
    @Keep
    public void setupRemoteSubStreamVideoCanvas(RemoteCommand command) {
        int scalingMode = command.getInt("scalingMode", -1);
        // uid is read as an int with default -1 here, but as a long with default 0 in
        // SetupRemoteVideoCanvas.
        int uid = command.getInt("uid",  -1);

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(App.getApplication().getBaseContext())
                .inflate(R.layout.multi_render_layout, null);
        NERtcVideoView videoVIew = layout.findViewById(R.id.multi_small_render_view);
        int result = NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(videoVIew, uid);
        InputTextUtil.reportResult(result, "SetupRemoteSubStreamVideoCanvas", client);
    }

    @MockMethod("SetupRemoteVideoCanvas")
    @Keep
    public void setupRemoteVideoCanvas(RemoteCommand command) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(App.getApplication().getBaseContext())
                .inflate(R.layout.multi_render_layout, null);
        NERtcVideoView videoVIew = layout.findViewById(R.id.multi_small_render_view);
        long uid = command.getLong("uid", 0);
        int result = NERtcEx.getInstance().setupRemoteVideoCanvas(videoVIew, uid);
        InputTextUtil.reportResult(result, "SetupRemoteVideoCanvas", client);
    }

    @MockMethod("StartAudioDump")
    @Keep
    public void startAudioDump(RemoteCommand command) {
        // Dump start and stop reply with the engine's result; the stop reply name starts
        // lower-case.
        int result = NERtcEx.getInstance().startAudioDump();
        InputTextUtil.reportResult(result, "StartAudioDump", client);
    }

    @MockMethod("StartAudioMixing")
    @Keep
    public void startAudioMixing(RemoteCommand command) {
        // Starts mixing with defaults matching PlayEffect; audioType 1 sends with the substream,
        // while 0 and any other value use the main stream.
        NERtcCreateAudioMixingOption option = new NERtcCreateAudioMixingOption();
        option.path = command.getString("path", "http://mpge.5nd.com/2015/2015-11-26/69708/1.mp3");
        option.loopCount = command.getInt("loopCount", 1);
        option.playbackEnabled = command.getBoolean("playbackEnabled", true);
        option.playbackVolume = command.getInt("playbackVolume", 100);
        option.sendEnabled = command.getBoolean("sendEnabled", true);
        option.sendVolume = command.getInt("sendVolume", 100);
        int audioType = command.getInt("audioType", 0);
        NERtcAudioStreamType streamType;
        if (audioType == 0){
            streamType = NERtcAudioStreamType.kNERtcAudioStreamTypeMain;
        }else {
            if (audioType == 1){
                streamType = NERtcAudioStreamType.kNERtcAudioStreamTypeSub;
            }else {
                streamType = NERtcAudioStreamType.kNERtcAudioStreamTypeMain;
            }
        }
        option.sendWithAudioType = streamType;
        int result = NERtcEx.getInstance().startAudioMixing(option);
        InputTextUtil.reportResult(result, "StartAudioMixing", client);
    }

    @MockMethod("StartAudioRecordingWithConfig")
    @Keep
    public void startAudioRecordingWithConfig(RemoteCommand command) {
        // Starts recording with a configuration. Position 1 selects RECORDING, 2 PLAYBACK, and 0
        // or any other value MIXED_RECORDING_AND_PLAYBACK; cycle time accepts 0, 10, 60, 360 or
        // 900, and anything else such as 30 falls back to CYCLE_TIME_0.
        String path = command.getString("path", "");
        int sampleRate = command.getInt("sample_rate", 32000);
        int recordQuality = command.getInt("quality", 0);
        int position = command.getInt("position", 0);
        int cycle_time = command.getInt("cycle_time", 0);
        NERtcAudioRecordingConfiguration configuration = new NERtcAudioRecordingConfiguration();
        configuration.recordFilePath = path;
        configuration.recordSampleRate = sampleRate;
        configuration.recordQuality = recordQuality;
        if (position == 0){
            configuration.recordPosition = NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.MIXED_RECORDING_AND_PLAYBACK;
        }else if (position == 1){
            configuration.recordPosition = NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.RECORDING;

        }else if (position == 2){
            configuration.recordPosition = NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.PLAYBACK;

        }else {
            configuration.recordPosition = NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.MIXED_RECORDING_AND_PLAYBACK;
        }

        if (cycle_time == 0){
            configuration.recordCycleTime = NERtcAudioRecordingConfiguration.NERtcAudioRecordingCycleTime.CYCLE_TIME_0;
        }else if (cycle_time == 10){
            configuration.recordCycleTime = NERtcAudioRecordingConfiguration.NERtcAudioRecordingCycleTime.CYCLE_TIME_10;

        }else if (cycle_time == 60){
            configuration.recordCycleTime = NERtcAudioRecordingConfiguration.NERtcAudioRecordingCycleTime.CYCLE_TIME_60;

        }else if (cycle_time == 360){
            configuration.recordCycleTime = NERtcAudioRecordingConfiguration.NERtcAudioRecordingCycleTime.CYCLE_TIME_360;

        }else if (cycle_time == 900){
            configuration.recordCycleTime = NERtcAudioRecordingConfiguration.NERtcAudioRecordingCycleTime.CYCLE_TIME_900;

        }else {
            configuration.recordCycleTime = NERtcAudioRecordingConfiguration.NERtcAudioRecordingCycleTime.CYCLE_TIME_0;
        }

        int result = NERtcEx.getInstance().startAudioRecordingWithConfig(configuration);
        InputTextUtil.reportResultCode(result, "StartAudioRecordingWithConfig", client);
    }

    @MockMethod("StartChannelMediaRelay")
    @Keep
    public void startChannelMediaRelay(RemoteCommand command) {
        // Starts relaying to every destination in the comma-separated list; all destinations share
        // the same token and uid.
        String dstChannelName = command.getString("dst_channel_names", "");
        String dstToken = command.getString("dst_channel_token", "");
        long uid = command.getLong("dst_uids", 0);

        mediaRelayParam = new NERtcMediaRelayParam();
        NERtcMediaRelayParam.ChannelMediaRelayConfiguration configuration = mediaRelayParam.new ChannelMediaRelayConfiguration();
        // Every comma-separated name becomes a relay destination
        char [] names = dstChannelName.toCharArray();
        String name = "";
        // "a,b" adds a at the comma and b after the loop; a trailing comma as in "a," adds a
        // destination with an empty name.
        for (char c : names){
            if (c == ','){
                configuration.setDestChannelInfo(name,mediaRelayParam.new ChannelMediaRelayInfo(dstToken,name,uid));
                name = "";
            }else {
                name += c;
            }
        }
        // The last segment has no comma after it, so it is added here; an empty list adds one
        // destination with an empty name.
        configuration.setDestChannelInfo(name,mediaRelayParam.new ChannelMediaRelayInfo(dstToken,name,uid));

        int result = NERtcEx.getInstance().startChannelMediaRelay(configuration);
        InputTextUtil.reportResult(result, "StartChannelMediaRelay", client);
    }

    @MockMethod("StartLastmileProbeTest")
    @Keep
    public void startLastmileProbeTest(RemoteCommand command) {
        // Both directions are probed by default, with expected bitrates of 0.
        boolean probeUplink = command.getBoolean("probeUplink",true);
        boolean probeDownlink = command.getBoolean("probeDownlink",true);
        int expectedUplinkBitratebps = command.getInt("expectedUplinkBitratebps",0);
        int expectedDownlinkBitratebps = command.getInt("expectedDownlinkBitratebps",0);
        LastmileProbeConfig config = new LastmileProbeConfig();
        config.probeUplink = probeUplink;
        config.probeDownlink = probeDownlink;
        config.expectedUplinkBitrate = expectedUplinkBitratebps;
        config.expectedDownlinkBitrate = expectedDownlinkBitratebps;
        int result = NERtcEx.getInstance().startLastmileProbeTest(config);
        InputTextUtil.reportResult(result, "StartLastmileProbeTest", client);
    }

    @MockMethod("StartScreenCapture")
    @Keep
    public void startScreenCapture(RemoteCommand command) {
        // All screen settings default to -1 and are passed as given, with the frame rate
        // converted; the intent and callback arguments are null.
        int videoProfile = command.getInt("videoProfile", -1);
        int frameRate = command.getInt("frameRate", -1);
        int minFramerate = command.getInt("minFramerate", -1);
        int bitrate = command.getInt("bitrate", -1);
        int minBitrate = command.getInt("minBitrate", -1);
        NERtcScreenConfig config = new NERtcScreenConfig();
        config.videoProfile = videoProfile;
        config.frameRate= convertFrameRate(frameRate);
        config.minFramerate = minFramerate;
        config.bitrate = bitrate;
        config.minBitrate = minBitrate;
        int result = NERtcEx.getInstance().startScreenCapture(config,null,null);
        InputTextUtil.reportResult(result, "StartScreenCapture", client);
    }

    @MockMethod("StopAllEffects")
    @Keep
    public void stopAllEffects(RemoteCommand command) {
        // Effect stop results go through the result-code helper.
        int result = NERtcEx.getInstance().stopAllEffects();
        InputTextUtil.reportResultCode(result, "StopAllEffects", client);
    }

    @MockMethod("StopAudioDump")
    @Keep
    public void stopAudioDump(RemoteCommand command) {
        int result = NERtcEx.getInstance().stopAudioDump();
        InputTextUtil.reportResult(result, "stopAudioDump", client);
    }

    @MockMethod("StopAudioMixing")
    @Keep
    public void stopAudioMixing(RemoteCommand command) {
        int result = NERtcEx.getInstance().stopAudioMixing();
        InputTextUtil.reportResult(result, "StopAudioMixing", client);
    }

    @MockMethod("StopChannelMediaRelay")
    @Keep
    public void stopChannelMediaRelay(RemoteCommand command) {
        int result = NERtcEx.getInstance().stopChannelMediaRelay();
        InputTextUtil.reportResult(result, "StopChannelMediaRelay", client);
    }

    @MockMethod("StopEffect")
    @Keep
    public void stopEffect(RemoteCommand command) {
        int effect_id = command.getInt("effect_id", 1);
        int result = NERtcEx.getInstance().stopEffect(effect_id);
        InputTextUtil.reportResultCode(result, "StopEffect", client);
    }

    @MockMethod("StopLastmileProbeTest")
    @Keep
    public void stopLastmileProbeTest(RemoteCommand command) {
        int result = NERtcEx.getInstance().stopLastmileProbeTest();
        InputTextUtil.reportResult(result, "StopLastmileProbeTest", client);
    }

    @MockMethod("StopVideoPreview")
    @Keep
    public void stopVideoPreview(RemoteCommand command) {
        int result = NERtcEx.getInstance().stopVideoPreview();
        InputTextUtil.reportResult(result, "StopVideoPreview", client);
    }

    @MockMethod("SubRoomAddLiveStreamTask")
    @Keep
    public void subRoomAddLiveStreamTask(RemoteCommand command) {
        // Adds a live stream task on a sub-channel. liveMode 0 selects video and any other value
        // audio; only 32000, 44100 and 48000 set a sample rate. No task id or layout is set, and
        // with a null callback no asynchronous result is posted.
        String url = command.getString("url", "");
        int liveMode = command.getInt("liveMode", -1);
        int audioBitrate = command.getInt("audioBitrate", -1);
        int sampleRate = command.getInt("sampleRate", -1);
        int channels = command.getInt("channels", -1);
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
            NERtcLiveStreamTaskInfo info = new NERtcLiveStreamTaskInfo();
            info.url = url;
            info.liveMode = liveMode == 0 ? NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeVideo : NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeAudio;
            NERtcLiveConfig config = new NERtcLiveConfig();
            config.audioBitrate = audioBitrate;
            if (sampleRate == 32000){
                config.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate32000;
            }else if (sampleRate == 44100){
                config.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate44100;
            }else if (sampleRate == 48000){
                config.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate48000;
            }

            config.channels = channels;
            info.config = config;

            int result = channel.addLiveStreamTask(info,null);
            InputTextUtil.reportResult(result, "SubRoomAddLiveStreamTask", client);
        }
    }

    @MockMethod("SubRoomEnableDualStreamMode")
    @Keep
    public void subRoomEnableDualStreamMode(RemoteCommand command) {
        boolean enable = command.getBoolean("enable", false);
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
            int result = channel.enableDualStreamMode(enable);
            InputTextUtil.reportResult(result, "SubRoomEnableDualStreamMode", client);
        }
    }

    @MockMethod("SubRoomEnableLocalAudio")
    @Keep
    public void subRoomEnableLocalAudio(RemoteCommand command) {
        boolean enable = command.getBoolean("enable", false);
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
            // Replies with the channel's return code; unknown channel names get no reply from this
            // handler.
            int result = channel.enableLocalAudio(enable);
            InputTextUtil.reportResult(result, "SubRoomEnableLocalAudio", client);
        }
    }

    @MockMethod("SubRoomEnableLocalVideo")
    @Keep
    public void subRoomEnableLocalVideo(RemoteCommand command) {
        String channelName = command.getString("channelName", "");
        boolean enable = command.getBoolean("enable", false);
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
            // The return value of enableLocalVideo is not used; the reply is 0.
            channel.enableLocalVideo(enable);
            InputTextUtil.reportResult(0, "SubRoomEnableLocalVideo", client);
        }
    }

    @MockMethod("SubRoomGetConnectionState")
    @Keep
    public void subRoomGetConnectionState(RemoteCommand command) {
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
            // The sub-channel's connection state is reported as its raw integer.
            int result = channel.getConnectionState();
            InputTextUtil.reportResult(result, "SubRoomGetConnectionState", client);
        }
    }

    @MockMethod("SubRoomJoinChannel")
    @Keep
    public void subRoomJoinChannel(RemoteCommand command) {
        long uid = command.getLong("uid",0);
        String token = command.getString("token", "");
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
            // uid defaults to 0, and the extra argument is null.
            int result = channel.joinChannel(token,uid,null);
            InputTextUtil.reportResult(result, "SubRoomJoinChannel", client);
        }
    }

    @MockMethod("SubRoomLeaveChannel")
    @Keep
    public void subRoomLeaveChannel(RemoteCommand command) {
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
            int result = channel.leaveChannel();
            InputTextUtil.reportResult(result, "SubRoomLeaveChannel", client);
        }
    }

    @MockMethod("SubRoomMuteLocalAudioStream")
    @Keep
    public void subRoomMuteLocalAudioStream(RemoteCommand command) {
        String channelName = command.getString("channelName", "");
        boolean mute = command.getBoolean("mute", false);
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
            int result = channel.muteLocalAudioStream(mute);
            InputTextUtil.reportResult(result, "SubRoomMuteLocalAudioStream", client);
        }
    }

    @MockMethod("SubRoomMuteLocalVideoStream")
    @Keep
    public void subRoomMuteLocalVideoStream(RemoteCommand command) {
        boolean mute = command.getBoolean("mute", false);
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
            int result = channel.muteLocalVideoStream(mute);
            InputTextUtil.reportResult(result, "SubRoomMuteLocalVideoStream", client);
        }
    }

    @MockMethod("SubRoomRelease")
    @Keep
    public void subRoomRelease(RemoteCommand command) {
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
            // Removed from the map before release, so the same name can be created again; an
            // unknown name gets no reply.
            channelMap.remove(channelName);
            channel.release();

            InputTextUtil.reportResult(0, "SubRoomRelease", client);
        }
    }

    @MockMethod("SubRoomRemoveLiveStreamTask")
    @Keep
    public void subRoomRemoveLiveStreamTask(RemoteCommand command) {
        int taskId = command.getInt("taskId", -1);
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
            // taskId is read as an int and turned into text, so the default -1 becomes "-1".
            int result = channel.removeLiveStreamTask(String.valueOf(taskId),null);
            InputTextUtil.reportResult(result, "SubRoomRemoveLiveStreamTask", client);
        }
    }

    @MockMethod("SubRoomSendSEIMsg")
    @Keep
    public void subRoomSendSEIMsg(RemoteCommand command) {
        String seiMsg = command.getString("seiMsg", "");
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
            int result = channel.sendSEIMsg(seiMsg);
            InputTextUtil.reportResult(result, "SubRoomSendSEIMsg", client);
        }
    }

    @MockMethod("SubRoomSendSEIMsgStream")
    @Keep
    public void subRoomSendSEIMsgStream(RemoteCommand command) {
        String seiMsg = command.getString("seiMsg", "");
        int streamType = command.getInt("type", 0);
        String channelNmae = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelNmae);
        if (channel != null){
            // type 0 selects main; any other value selects the substream.
            int result = channel.sendSEIMsg(seiMsg,streamType == 0 ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain : NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            InputTextUtil.reportResult(result, "SubRoomSendSEIMsgStream", client);
        }
    }

    @MockMethod("SubRoomSetCameraCaptureConfig")
    @Keep
    public void subRoomSetCameraCaptureConfig(RemoteCommand command) {
        String channelNmae = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelNmae);
        if (channel != null){
            int preference = command.getInt("preference", 0);
            NERtcCameraCaptureConfig config = new NERtcCameraCaptureConfig();
            config.captureWidth = command.getInt("captureWidth", 0);
            config.captureHeight = command.getInt("captureHeight", 0);
            int extraRotation = command.getInt("extraRotation",  0);
            NERtcCameraCaptureConfig.NERtcCaptureExtraRotation rotation;
            // Rotation 1, 2 and 3 map to clockwise 90, 180 and anticlockwise 90; 0 and others use
            // the default.
            if (extraRotation == 0){
                rotation = NERtcCameraCaptureConfig.NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_DEFAULT;
            }else if (extraRotation == 1){
                rotation = NERtcCameraCaptureConfig.NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_CLOCKWISE_90;
            }else if (extraRotation == 2){
                rotation = NERtcCameraCaptureConfig.NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_180;
            }else if (extraRotation == 3){
                rotation = NERtcCameraCaptureConfig.NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_ANTICLOCKWISE_90;
            }else {
                rotation = NERtcCameraCaptureConfig.NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_DEFAULT;
            }
            config.extraRotation = rotation;
            int result = channel.setCameraCaptureConfig(config);
            InputTextUtil.reportResult(result, "SubRoomSetCameraCaptureConfig", client);
        }
    }

    @MockMethod("SubRoomSetClientRole")
    @Keep
    public void subRoomSetClientRole(RemoteCommand command) {
        int role = command.getInt("role", -1);
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
            int result = channel.setClientRole(role);
            InputTextUtil.reportResult(result, "SubRoomSetClientRole", client);
        }
    }

    @MockMethod("SubRoomSetLocalCanvasWatermarkConfigs")
    @Keep
    public void subRoomSetLocalCanvasWatermarkConfigs(RemoteCommand cmd){
        String watermark = cmd.getString("watermark","");
        int streamType = cmd.getInt("streamType",-1);
        String channelName = cmd.getString("channelName","");
        NERtcVideoStreamType type = streamType == 0 ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain:NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        // Reports -1 without touching any channel.
        InputTextUtil.reportResult(-1, "SubRoomSetLocalCanvasWatermarkConfigs",client);
    }

    @MockMethod("SubRoomSetLocalMediaPriority")
    @Keep
    public void subRoomSetLocalMediaPriority(RemoteCommand cmd){
        int priority = cmd.getInt("priority",-1);
        boolean isPreemptive=cmd.getBoolean("isPreemptive",false);
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            // The channel's return value is not used; the reply is 0.
            channel.setLocalMediaPriority(priority,isPreemptive);
            InputTextUtil.reportResult(0,"SubRoomSetLocalMediaPriority",client);
        }
    }

    @MockMethod("SubRoomSetLocalVideoConfig")
    @Keep
    public void subRoomSetLocalVideoConfig(RemoteCommand cmd){
        // Mirrors SetVideoConfig on a sub-channel; the switches here carry empty default branches
        // with the same effect of leaving unlisted values at the config's defaults.
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            NERtcVideoConfig config = new NERtcVideoConfig();
            config.bitrate = cmd.getInt("maxBitrate",0);
            config.minBitrate = cmd.getInt("minBitrate",0);
            config.videoCropMode = cmd.getInt("cropMode",0);
            int maxProfile = cmd.getInt("maxProfile",0);
            switch (maxProfile){
                case 0:
                    config.videoProfile = 0;
                    break;
                case 1:
                    config.videoProfile = 1;
                    break;
                case 2:
                    config.videoProfile = 2;
                    break;
                case 3:
                    config.videoProfile = 3;
                    break;
                case 4:
                case 5:
                    config.videoProfile = 4;
                    break;
                default:
                    break;
            }
            NERtcEncodeConfig.NERtcVideoFrameRate frameRate;
            // 0 and 30 both map to 30 fps.
            switch (cmd.getInt("frameRate",0)){
                case 0:
                    frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
                    config.frameRate = frameRate;
                    break;
                case 7:
                    frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
                    config.frameRate = frameRate;
                    break;
                case 10:
                    frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
                    config.frameRate = frameRate;
                    break;
                case 15:
                    frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
                    config.frameRate = frameRate;
                    break;
                case 24:
                    frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
                    config.frameRate = frameRate;
                    break;
                case 30:
                    frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
                    config.frameRate =frameRate;
                    break;
                default:
                    break;

            }

            cmd.getInt("minFrameRate",0);
            switch (cmd.getInt("degradationPreference",0)){
                case 0:
                    config.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
                    break;
                case 1:
                    config.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_FRAMERATE;
                    break;
                case 2:
                    config.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_QUALITY;
                    break;
                case 3:
                    config.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_BALANCED;
                    break;
                default:
                    break;
            }

            config.frontCamera = cmd.getBoolean("frontCamera",false);
            switch (cmd.getInt("colorFormat",0)){
                case 0:
                    config.colorFormat = 0;
                    break;
                case 1:
                    config.colorFormat = 1;
                    break;
                case 2:
                    config.colorFormat = 2;
                    break;
                default:
                    break;
            }
            // The local mirror value starts as auto but is written to the config only in a matched
            // case.
            NERtcVideoConfig.NERtcVideoMirrorMode mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_AUTO;
            switch (cmd.getInt("mirrorMode",0)){
                case 0:
                    mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_AUTO;
                    config.mirrorMode = mirrorMode;
                    break;
                case 1:
                    mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_ENABLED;
                    config.mirrorMode = mirrorMode;
                    break;
                case 2:
                    mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_DISABLED;
                    config.mirrorMode = mirrorMode;
                    break;
                default:
                    break;
            }
            config.width = cmd.getInt("width",0);
            config.height = cmd.getInt("height",0);
            switch (cmd.getInt("orientationMode",0)){
                case 0:
                    config.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE;
                    break;
                case 1:
                    config.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_LANDSCAPE;
                    break;
                case 2:
                    config.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT;
                    break;
                default:
                    break;
            }

            // The sub-channel's result is reported directly.
            InputTextUtil.reportResult(channel.setLocalVideoConfig(config), "SubRoomSetLocalVideoConfig",client);
        }
    }

    @MockMethod("SubRoomSetRemoteCanvasWatermarkConfigs")
    @Keep
    public void subRoomSetRemoteCanvasWatermakrConfigs(RemoteCommand cmd){
        String watermark = cmd.getString("watermark","");
        int streamType = cmd.getInt("streamType",-1);
        String channelName = cmd.getString("channelName","");
        long uid = cmd.getInt("uid",-1);
        NERtcVideoStreamType type = streamType == 0 ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain :NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        NERtcChannel channel = getChannel(channelName);
    }

    @MockMethod("SubRoomSetStatsObserver")
    @Keep
    public void subRoomSetStatsObserver(RemoteCommand cmd){
        // Installs a stats observer on one sub-channel, posting the same event names as SetProfile
        // with the channel name attached; the local video payload here lacks capture_width and
        // capture_height.
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            channel.setStatsObserver(new NERtcStatsObserver() {
                @Override
                public void onRtcStats(NERtcStats statsData) {
                    JSONObject newjson = new JSONObject();
                    try {
                        newjson.put("total_duration",statsData.totalDuration);
                        newjson.put("cpu_app_usage",statsData.cpuAppUsage);
                        newjson.put("cpu_idle_usage",-1);
                        newjson.put("cpu_total_usage",statsData.cpuTotalUsage);
                        newjson.put("memory_app_usage",statsData.memoryAppUsageRatio);
                        newjson.put("memory_app_kbytes",statsData.memoryAppUsageInKBytes);
                        newjson.put("memory_total_usage",statsData.memoryTotalUsageRatio);
                        newjson.put("tx_bytes",statsData.txBytes);
                        newjson.put("up_rtt",statsData.upRtt);
                        newjson.put("tx_audio_bytes",statsData.txAudioBytes);
                        newjson.put("tx_video_bytes",statsData.txVideoBytes);
                        newjson.put("rx_bytes",statsData.rxBytes);
                        newjson.put("down_rtt",statsData.downRtt);
                        newjson.put("rx_audio_bytes",statsData.rxAudioBytes);
                        newjson.put("rx_video_bytes",statsData.rxVideoBytes);
                        newjson.put("tx_audio_kbitrate",statsData.txAudioKBitRate);
                        newjson.put("rx_audio_kbitrate",statsData.rxAudioKBitRate);
                        newjson.put("tx_audio_packet_loss_rate",statsData.txAudioPacketLossRate);
                        newjson.put("tx_audio_packet_loss_sum",statsData.txAudioPacketLossSum);
                        newjson.put("tx_video_packet_loss_rate",statsData.txVideoPacketLossRate);
                        newjson.put("tx_video_packet_loss_sum",statsData.txVideoPacketLossSum);
                        newjson.put("rx_audio_packet_loss_rate",statsData.rxAudioPacketLossRate);
                        newjson.put("rx_audio_packet_loss_sum",statsData.rxAudioPacketLossSum);
                        newjson.put("rx_video_packet_loss_rate",statsData.rxVideoPacketLossRate);
                        newjson.put("rx_video_packet_loss_sum",statsData.rxVideoPacketLossSum);
                        newjson.put("tx_audio_jitter",statsData.txAudioJitter);
                        newjson.put("tx_video_jitter",statsData.txVideoJitter);
                        newjson.put("rx_audio_jitter",statsData.rxAudioJitter);
                        newjson.put("rx_video_jitter",statsData.rxVideoJitter);
                        // The sub-channel RTC stats payload matches the main one key for key,
                        // including the fixed -1 idle usage.
                        new HttpPost().sendData("onRtcStats",newjson.toString(),channelName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNetworkQuality(NERtcNetworkQualityInfo[] userInfo) {
                }

                @Override
                public void onLocalAudioStats(NERtcAudioSendStats localAudioStats) {
                    JSONObject newjson = new JSONObject();
                    try {
                        // As in the main observer, one object is reused and posted once per audio
                        // layer.
                        for (NERtcAudioLayerSendStats it : localAudioStats.audioLayers) {
                            newjson.put("layer_type",it.streamType);
                            newjson.put("volume",it.volume);
                            newjson.put("num_channels",it.numChannels);
                            newjson.put("sent_sample_rate",it.sentSampleRate);
                            newjson.put("sent_bitrate",it.kbps);
                            newjson.put("audio_loss_rate",it.lossRate);
                            newjson.put("rtt",it.rtt);
                            new HttpPost().sendData("onLocalAudioStats",newjson.toString(),channelName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLocalVideoStats(NERtcVideoSendStats localVideoStats) {
                    ArrayList<NERtcVideoLayerSendStats> videoArray = localVideoStats.videoLayers;
                    for(int i=0;i<videoArray.size();i++)
                    {
                        NERtcVideoLayerSendStats stats = videoArray.get(i);
                        try {
                            JSONObject newjson = new JSONObject();
                            newjson.put("layer_type",stats.layerType);
                            newjson.put("sent_bitrate",stats.sendBitrate);
                            newjson.put("target_bitrate",stats.targetBitrate);
                            newjson.put("encoder_bitrate",stats.encoderBitrate);
                            newjson.put("width",stats.width);
                            newjson.put("height",stats.height);
                            newjson.put("sent_frame_rate",stats.sentFrameRate);
                            newjson.put("capture_frame_rate",stats.captureFrameRate);
                            newjson.put("encoder_frame_rate",stats.encoderOutputFrameRate);
                            newjson.put("render_frame_rate",stats.renderFrameRate);
                            newjson.put("codec_name",stats.encoderName);
                            new HttpPost().sendData("onLocalVideoStats",newjson.toString(),channelName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onRemoteAudioStats(NERtcAudioRecvStats[] remoteAudioStats) {
                    for(int i=0;i<remoteAudioStats.length;i++)
                    {
                        NERtcAudioRecvStats it = remoteAudioStats[i];
                        JSONObject newjson = new JSONObject();
                        try {
                            newjson.put("uid",it.uid);
                            // One post per layer with the uid set once per user.
                            for (NERtcAudioLayerRecvStats stats : it.layers) {
                                newjson.put("layer_type", stats.streamType);
                                newjson.put("volume", stats.volume);
                                newjson.put("received_bitrate", stats.kbps);
                                newjson.put("audio_loss_rate", stats.lossRate);
                                newjson.put("total_frozen_time", stats.totalFrozenTime);
                                newjson.put("frozen_rate", stats.frozenRate);
                                new HttpPost().sendData("onRemoteAudioStats", newjson.toString(), channelName);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onRemoteVideoStats(NERtcVideoRecvStats[] remoteVideoStats) {
                    try{
                        for(int i=0;i<remoteVideoStats.length;i++)
                        {
                            JSONObject newjson = new JSONObject();
                            NERtcVideoRecvStats it = remoteVideoStats[i];
                            newjson.put("uid",it.uid);
                            ArrayList<NERtcVideoLayerRecvStats> array = it.layers;
                            for(int j=0;j<array.size();j++) {
                                NERtcVideoLayerRecvStats stats = array.get(j);
                                newjson.put("layer_type",stats.layerType);
                                newjson.put("received_bitrate",stats.receivedBitrate);
                                newjson.put("packet_loss_rate", stats.packetLossRate);
                                // Sub-channel remote stats overwrite the same static size as the
                                // main observer, so GetRecvWidthHeight reports whichever observer
                                // wrote last.
                                width = stats.width;
                                height = stats.height;
                                newjson.put("width",width);
                                newjson.put("height",height);
                                newjson.put("received_frame_rate", stats.fps);
                                newjson.put("decoder_frame_rate", stats.decoderOutputFrameRate);
                                newjson.put("render_frame_rate", stats.rendererOutputFrameRate);
                                newjson.put("total_frozen_time", stats.totalFrozenTime);
                                newjson.put("frozen_rate", stats.frozenRate);
                                newjson.put("codec_name", stats.decoderName);
                                new HttpPost().sendData("onRemoteVideoStats", newjson.toString(),channelName);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The 0 reply follows installation of the observer.
            InputTextUtil.reportResult(0, "SubRoomSetStatsObserver",client);
        }
    }

    @MockMethod("SubRoomSetupRemoteSubStreamVideoCanvas")
    @Keep
    public void subRoomSetupRemoteSubStreamVideoCanvas(RemoteCommand cmd){
        int uid=cmd.getInt("uid",-1);
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            // Inflates a fresh detached layout for the sub-channel's remote substream view, with
            // uid read as an int.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(App.getApplication().getBaseContext()).inflate(R.layout.multi_render_layout, null);
            NERtcVideoView render = (NERtcVideoView) layout.findViewById(R.id.multi_small_render_view);
            InputTextUtil.reportResult(channel.setupRemoteSubStreamVideoCanvas(render, uid),"SubRoomSetupRemoteSubStreamVideoCanvas",client);
        }
    }

    @MockMethod("SubRoomSetupRemoteVideoCanvas")
    @Keep
    public void subRoomSetupRemoteVideoCanvas(RemoteCommand cmd){
        long uid=cmd.getLong("uid",0);
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(App.getApplication().getBaseContext()).inflate(R.layout.multi_render_layout, null);
            NERtcVideoView render = (NERtcVideoView) layout.findViewById(R.id.multi_small_render_view);
            InputTextUtil.reportResult(channel.setupRemoteVideoCanvas(render, uid),"SubRoomSetupRemoteVideoCanvas", client);
        }
    }

    @MockMethod("SubRoomStartScreenCapture")
    @Keep
    public void subRoomStartScreenCapture(RemoteCommand cmd){
        int videoProfile = cmd.getInt("videoProfile",-1);
        int frameRate = cmd.getInt("frameRate",-1);
        int minFramerate=cmd.getInt("minFramerate",-1);
        int bitrate=cmd.getInt("bitrate",-1);
        int minBitrate=cmd.getInt("minBitrate",-1);
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            NERtcScreenConfig config = new NERtcScreenConfig();
            config.videoProfile = videoProfile;
            config.frameRate =convertFrameRate(frameRate);
            config.minFramerate = minFramerate;
            config.bitrate = bitrate;
            config.minBitrate = minBitrate;
            // Unlike StartScreenCapture, an intent is built from MediaProjectionManager and passed
            // to the channel as it is.
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) App.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
            int captureCode=  channel.startScreenCapture(config, captureIntent,null);
            InputTextUtil.reportResult(captureCode, "SubRoomStartScreenCapture",client);
        }
    }

    @MockMethod("SubRoomStopScreenCapture")
    @Keep
    public void subRoomStopScreenCapture(RemoteCommand cmd){
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            channel.stopScreenCapture();
            InputTextUtil.reportResult(0,"SubRoomStopScreenCapture", client);
        }

    }

    @MockMethod("SubRoomSubscribeAllRemoteAudioStreams")
    @Keep
    public void subRoomSubscribeAllRemoteAudioStreams(RemoteCommand cmd){
        long uid=cmd.getLong("uid",0);
        boolean subscribe=cmd.getBoolean("subscribe",true);
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            // Subscribes or unsubscribes all remote audio on the sub-channel, defaulting to
            // subscribe.
            InputTextUtil.reportResult(channel.subscribeAllRemoteAudioStreams(subscribe),"subRoomSubscribeAllRemoteAudioStreams", client);
        }
    }

    @MockMethod("SubRoomSubscribeRemoteAudioStream")
    @Keep
    public void subRoomSubscribeRemoteAudioStream(RemoteCommand cmd){
        long uid=cmd.getLong("uid",0);
        boolean subscribe=cmd.getBoolean("subscribe",true);
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            // uid defaults to 0 and subscribe to true.
            InputTextUtil.reportResult(channel.subscribeRemoteAudioStream(uid, subscribe),"SubRoomSubscribeRemoteAudioStream", client);
        }
    }

    @MockMethod("SubRoomSubscribeRemoteSubStreamVideo")
    @Keep
    public void subRoomSubscribeRemoteSubStreamVideo(RemoteCommand cmd){
        int uid=cmd.getInt("uid",-1);
        // Here subscribe defaults to false, unlike the other subscribe commands.
        boolean subscribe=cmd.getBoolean("subscribe",false);
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            InputTextUtil.reportResult(channel.subscribeRemoteSubStreamVideo(uid, subscribe),"SubRoomSubscribeRemoteSubStreamVideo", client);
        }
    }

    @MockMethod("SubRoomSubscribeRemoteVideoStream")
    @Keep
    public void subRoomSubscribeRemoteVideoStream(RemoteCommand commandMessage) {
        boolean subscribe = commandMessage.getBoolean("subscribe", true);
        long uid = commandMessage.getLong("uid", 0);
        int streamType = commandMessage.getInt("streamType", 0);
        String channelName = commandMessage.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel == null) return;
        NERtcRemoteVideoStreamType remoteVideoStreamType;
        // 0 selects the high stream and 1 the low one; any other value returns without a reply.
        switch (streamType) {
            case 0:
                remoteVideoStreamType = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh;
                break;
            case 1:
                remoteVideoStreamType = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow;
                break;
            default:
                return;
        }

        InputTextUtil.l(channel.subscribeRemoteVideoStream(uid, remoteVideoStreamType, subscribe), "subRoomSubscribeRemoteVideoStream", client);
    }

    @MockMethod("SubRoomSubscribeRemoteVideoSubStream")
    @Keep
    public void subRoomSubscribeRemoteVideoSubStream(RemoteCommand commandMessage) {
        boolean subscribe = commandMessage.getBoolean("subscribe", true);
        long uid = commandMessage.getLong("uid", 0);
        String channelName = commandMessage.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        InputTextUtil.l(channel.subscribeRemoteSubStreamVideo(uid, subscribe), "SubRoomSubscribeRemoteVideoSubStream", client);
    }

    @MockMethod("SubRoomTakeLocalSnapshot")
    @Keep

    public void subRoomTakeLocalSnapshot(RemoteCommand commandMessage) {
        // Takes a local snapshot on a sub-channel; the bitmap is saved when the callback fires,
        // named from the command's uid, stream type, timestamp and channel name, and the error
        // code is not checked.
        int streamType = commandMessage.getInt("streamType", -1);
        String channelName = commandMessage.getString("channelName", "");
        String timestamp = commandMessage.getString("timestamp", "");
        long uid = commandMessage.getLong("uid", 0);
        NERtcChannel channel = getChannel(channelName);
        if (channel == null) return;
        NERtcVideoStreamType type;
        if (streamType == 0) {
            type = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        } else {
            type = NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        }
        InputTextUtil.l(channel.takeLocalSnapshot(type, new NERtcTakeSnapshotCallback() {
            @Override
            public void onTakeSnapshotResult(int errorCode, Bitmap bitmap) {
                // With channel roomA, uid 7, main stream and timestamp t1 the file is
                // local_roomA_7_main_t1.jpg.
                saveBitmapToJpeg(uid, type, bitmap, timestamp, true, channelName);
            }
        }), "SubRoomTakeLocalSnapshot", client);
    }

    @MockMethod("SubRoomTakeRemoteSnapshot")
    @Keep

    public void subRoomTakeRemoteSnapshot(RemoteCommand commandMessage) {
        int streamType = commandMessage.getInt("streamType", -1);
        // For remote snapshots uid defaults to -1 and the file prefix starts with remote_.
        long uid = commandMessage.getLong("uid", -1);
        String channelName = commandMessage.getString("channelName", "");
        String timestamp = commandMessage.getString("timestamp", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel == null) {
            return;
        }
        NERtcVideoStreamType type;
        if (streamType == 0) {
            type = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        } else {
            type = NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        }
        InputTextUtil.l(channel.takeRemoteSnapshot(uid, type, new NERtcTakeSnapshotCallback() {
            @Override
            public void onTakeSnapshotResult(int errorCode, Bitmap bitmap) {
                saveBitmapToJpeg(uid, type, bitmap, timestamp, false, channelName);
            }
        }), "SubRoomTakeRemoteSnapshot", client);
    }

    @MockMethod("SubRoomUpdateLiveStreamTask")
    @Keep
    public void subRoomUpdateLiveStreamTask(RemoteCommand commandMessage) {
        // Updates a sub-channel live task with the same mode and sample rate mapping as
        // SubRoomAddLiveStreamTask, with the task id turned into text.
        String url1 = commandMessage.getString("url", "");
        int streamMode = commandMessage.getInt("liveMode", -1);
        int audioBitrate = commandMessage.getInt("audioBitrate", -1);
        int sampleRate = commandMessage.getInt("sampleRate", -1);
        int channelCount = commandMessage.getInt("channels", -1);
        int taskId = commandMessage.getInt("taskId", -1);
        String channelName = commandMessage.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel == null) {
            return;
        }
        NERtcLiveStreamTaskInfo taskInfo = new NERtcLiveStreamTaskInfo();
        taskInfo.taskId = String.valueOf(taskId);
        taskInfo.url = url1;
        taskInfo.liveMode = streamMode == 0 ? NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeVideo : NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeAudio;
        NERtcLiveConfig liveConfig = new NERtcLiveConfig();
        liveConfig.audioBitrate = audioBitrate;
        if (sampleRate == 32000) {
            liveConfig.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate32000;
        } else if (sampleRate == 44100) {
            liveConfig.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate44100;
        } else if (sampleRate == 48000) {
            liveConfig.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate48000;
        }
        liveConfig.channels = channelCount;
        taskInfo.config = liveConfig;

        InputTextUtil.l(channel.updateLiveStreamTask(taskInfo, null), "SubRoomUpdateLiveStreamTask", client);
    }

    @MockMethod("SubscribeAllRemoteAudio")
    @Keep
    public void subscribeAllRemoteAudioStreams(RemoteCommand commandMessage) {
        // Subscribe defaults to true for all remote audio.
        boolean subscribe = commandMessage.getBoolean("subscribe", true);
        InputTextUtil.l(NERtcEx.getInstance().subscribeAllRemoteAudioStreams(subscribe), "SubscribeAllRemoteAudioStreams", client);
    }

    @MockMethod("SubscribeRemoteAudioStream")
    @Keep
    public void subscribeRemoteAudioStream(RemoteCommand commandMessage) {
        long uid = commandMessage.getLong("uid", 0);
        boolean subscribe = commandMessage.getBoolean("subscribe", true);
        InputTextUtil.l(NERtcEx.getInstance().subscribeRemoteAudioStream(uid, subscribe), "SubscribeRemoteAudioStream", client);
    }

    @MockMethod("SubscribeRemoteSubStreamAudio")
    @Keep
    public void subscribeRemoteStreamAudio(RemoteCommand commandMessage) {
        long uid = commandMessage.getLong("uid", 0);
        boolean subscribe = commandMessage.getBoolean("subscribe", true);
        InputTextUtil.l(NERtcEx.getInstance().subscribeRemoteSubStreamAudio(uid, subscribe), "SubscribeRemoteSubStreamAudio", client);
    }

    @MockMethod("SubscribeRemoteVideoStream")
    @Keep
    public void subscribeRemoteVideoStream(RemoteCommand commandMessage) {
        boolean subscribe = commandMessage.getBoolean("subscribe", true);
        // uid is a string defaulting to "111" and parsed per call; stream type 2 leaves code 0
        // without calling the engine, and any unlisted type gives -1.
        String uid = commandMessage.getString("uid", "111");
        int streamTpe = commandMessage.getInt("streamType", 0);//0主流，1小流
        int code = 0;
        switch (streamTpe) {
            case 0:
                code = NERtcEx.getInstance().subscribeRemoteVideoStream(Long.parseLong(uid), NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, subscribe);
                break;
            case 1:
                code = NERtcEx.getInstance().subscribeRemoteVideoStream(Long.parseLong(uid), NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow, subscribe);
                break;
            case 2:
                break;
            default:
                code = -1;
                break;
        }

        InputTextUtil.l(code, "SubscribeRemoteVideoStream", client);
    }

    @MockMethod("SubscribeRemoteVideoSubStream")
    @Keep
    public void subscribeRemoteVideoSubStream(RemoteCommand commandMessage) {
        boolean subscribe = commandMessage.getBoolean("subscribe", true);
        // uid defaults to 0 and subscribe to true.
        long uid = commandMessage.getLong("uid", 0);
        InputTextUtil.l(NERtcEx.getInstance().subscribeRemoteSubStreamVideo(uid, subscribe), "SubscribeRemoteVideoSubStream", client);
    }

    @MockMethod("SwitchCamera")
    @Keep
    public void switchCamera(RemoteCommand commandMessage) {
        // Camera switching takes no arguments.
        InputTextUtil.l(NERtcEx.getInstance().switchCamera(), "switchCamera", client);
    }

    @MockMethod("TakeLocalSnapshot")
    @Keep

    public void takeLocalSnapshot(RemoteCommand commandMessage) {
        // Without a sub-channel the snapshot name has no channel part, for example
        // local_7_sub_t1.jpg for uid 7, substream, timestamp t1.
        int streamType = commandMessage.getInt("streamType", -1);
        String timestamp = commandMessage.getString("timestamp", "");
        long uid = commandMessage.getLong("uid", 0);
        NERtcVideoStreamType type;
        if (streamType == 0) {
            type = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        } else {
            type = NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        }
        InputTextUtil.l(NERtcEx.getInstance().takeLocalSnapshot(type, new NERtcTakeSnapshotCallback() {
            @Override
            public void onTakeSnapshotResult(int errorCode, Bitmap bitmap) {
                saveBitmapToJpeg(uid, type, bitmap, timestamp, true, "");
            }
        }), "TakeLocalSnapshot", client);
    }

    @MockMethod("TakeRemoteSnapshot")
    @Keep

    public void takeRemoteSnapshot(RemoteCommand commandMessage) {
        int streamType = commandMessage.getInt("streamType", -1);
        // uid is read as an int with default -1; a remote main-stream snapshot for uid 7 at t1 is
        // named remote_7_main_t1.jpg.
        int uid = commandMessage.getInt("uid", -1);
        String timestamp = commandMessage.getString("timestamp", "");
        NERtcVideoStreamType type;
        if (streamType == 0) {
            type = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        } else {
            type = NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        }
        InputTextUtil.l(NERtcEx.getInstance().takeRemoteSnapshot(uid, type, new NERtcTakeSnapshotCallback() {
            @Override
            public void onTakeSnapshotResult(int errorCode, Bitmap bitmap) {
                saveBitmapToJpeg(uid, type, bitmap, timestamp, false, "");
            }
        }), "TakeRemoteSnapshot", client);
    }

    @MockMethod("unlockScreen")
    @Keep
    public void unlockScreen(RemoteCommand commandMessage) {
        // Only replies "0"; no screen action is taken here.
        client.sendMessage(RemoteCommand.toString("unlockScreen", "0"));
    }

    @MockMethod("UpdateChannelMediaRelay")
    @Keep
    public void updateChannelMediaRelay(RemoteCommand commandMessage) {
        // Same destination parsing as StartChannelMediaRelay, passed to the update call; a new
        // relay holder replaces the stored one.
        String channelInfo = commandMessage.getString("dst_channel_names", "");
        String token = commandMessage.getString("dst_channel_token", "");
        long uid = commandMessage.getLong("dst_uids", 0);
        mediaRelayParam = new NERtcMediaRelayParam();
        NERtcMediaRelayParam.ChannelMediaRelayConfiguration configuration = mediaRelayParam.new ChannelMediaRelayConfiguration();
        String channelName = "";
        for (char item : channelInfo.toCharArray()) {
            if (item == ',') {
                configuration.setDestChannelInfo(channelName, mediaRelayParam.new ChannelMediaRelayInfo(token, channelName, uid));
                channelName = "";
            } else {
                channelName += item;
            }
        }
        configuration.setDestChannelInfo(channelName, mediaRelayParam.new ChannelMediaRelayInfo(token, channelName, uid));
        InputTextUtil.l(NERtcEx.getInstance().updateChannelMediaRelay(configuration), "UpdateChannelMediaRelay", client);
    }

    @MockMethod("UpdateLiveStreamTask")
    @Keep
    public void updateLiveStreamTask(RemoteCommand commandMessage) {
        String taskId = commandMessage.getString("task_id", "");
        String streamUrl = commandMessage.getString("task_stream_url", "");
        long uid = commandMessage.getLong("uid", 0);
        String extraInfo = commandMessage.getString("extra_info", "");

        // Same fixed 1280 by 720 layout and audio settings as AddLiveStreamTask; the outcome is
        // posted later as onUpdateLiveStreamTask.
        int WIDTH = 1280;
        int HEIGHT = 720;
        NERtcLiveStreamTaskInfo taskInfo = new NERtcLiveStreamTaskInfo();
        taskInfo.taskId = taskId;
        taskInfo.url = streamUrl;
        taskInfo.serverRecordEnabled = false;
        taskInfo.liveMode = NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeVideo;
        taskInfo.extraInfo = extraInfo;
        NERtcLiveConfig liveConfig = new NERtcLiveConfig();
        taskInfo.config = liveConfig;
        liveConfig.singleVideoPassThrough = false;
        liveConfig.audioBitrate = 64;
        liveConfig.audioCodecProfile = NERtcLiveConfig.NERtcLiveStreamAudioCodecProfile.NERtcLiveStreamAudioCodecProfileLCAAC;
        liveConfig.channels = 2;
        liveConfig.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate48000;
        NERtcLiveStreamLayout layout = new NERtcLiveStreamLayout();
        taskInfo.layout = layout;

        layout.width = WIDTH;
        layout.height = HEIGHT;
        // Each colour channel is 32, giving the same 0xFF202020 background as AddLiveStreamTask.
        layout.backgroundColor = Color.argb(255, Math.min(32, 255), Math.min(32, 255), Math.min(32, 255));
        layout.userTranscodingList = new ArrayList<>();
        {
            NERtcLiveStreamUserTranscoding guest = new NERtcLiveStreamUserTranscoding();
            guest.uid = uid;
            guest.x = 10;
            guest.y = 10;
            guest.adaption = NERtcLiveStreamUserTranscoding.NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleFit;
            guest.width = 640;
            guest.height = 480;
            guest.audioPush = true;
            guest.videoPush = true;

            layout.userTranscodingList.add(guest);
        }
        UpdateLiveTaskCallback updateLiveTaskCallback = new UpdateLiveTaskCallback() {

            @Override
            public void onUpdateLiveStreamTask(String taskId, int errorCode) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("task_id", taskId);
                    jsonObject.put("error_code", errorCode);
                    new HttpPost().sendData("onUpdateLiveStreamTask", jsonObject.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("TAG", "onUpdateLiveStreamTask: ");

            }
        };
        InputTextUtil.n(NERtcEx.getInstance().updateLiveStreamTask(taskInfo, updateLiveTaskCallback), "UpdateLiveStreamTask", client);
    }

    @MockMethod("UploadAssets")
    @Keep
    public void uploadAssets(RemoteCommand commandMessage) {
        // Uploads a file with cid and uid as form fields; the URL defaults to a string resource.
        // The reply 0 is sent whatever the upload does.
        HttpPost httpPost = new HttpPost();
        String url = commandMessage.getString("url", mContext.getString(R.string.automation_upload_url));
        String path = commandMessage.getString("path", "");
        String zipName = commandMessage.getString("zip_name", "");
        String cid = commandMessage.getString("cid", "");
        String uid = commandMessage.getString("uid", "");
        File zipFile = new File(InputTextUtil.e(path, zipName));
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("uid", uid);
        httpPost.uploadFile(url, zipFile, params);
        InputTextUtil.l(0, "UploadAssets", client);
    }

    @MockMethod("UploadSdkInfo")
    @Keep
    public void uploadSdkInfo(RemoteCommand commandMessage) {
        try {
            NERtcEx.getInstance().uploadSdkInfo();
            client.sendMessage(RemoteCommand.toString("UploadSdkInfo", 0));
        } catch (Exception e) {
            e.printStackTrace();
            InputTextUtil.l(-1, "UploadSdkInfo", client);
        }
    }

    @MockMethod("Version")
    @Keep
    public void version(RemoteCommand commandMessage) {
        // Replies with the engine's version name.
        String versionName = NERtc.version().versionName;
        client.sendMessage(RemoteCommand.toString("Version", versionName));
    }

    @MockMethod("ZipAssets")
    @Keep
    public void zipAssets(RemoteCommand commandMessage) {
        // Zips the files named in a comma list, each name appended to the builder derived from
        // path. An empty zip file is created first when missing, an IOException from zipping is
        // only printed, and the 0 reply follows regardless of the outcome.
        String path = commandMessage.getString("path", "");
        String zipName = commandMessage.getString("zip_name", "");
        String fileNames = commandMessage.getString("file_names", "");
        String[] files = fileNames.split(",");
        ArrayList<File> fileList = new ArrayList<>();
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                String file = InputTextUtil.i(path).append(files[i]).toString();
                fileList.add(new File(file));
            }
        }
        File zipFile = new File(InputTextUtil.e(path, zipName));
        try {
            if (!zipFile.exists()) {
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(zipFile);
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            FileUtils.zipFiles(fileList, zipFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputTextUtil.l(0, "ZipAssets", client);
    }
}
