package com.netease.lava.nertc.demo.mockServer;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.util.Log;

import common.util.text.helper.InputTextUtil;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.encryption.NERtcEncryptionConfig;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveConfig;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamLayout;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding;
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource;
import com.netease.lava.webrtc.ContextUtils;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AutomatorServiceImpl {
    /**
     * These flags are static, so they are shared by every instance and outlive it. In this class
     * they are only cleared in leaveChannel.
     */
    private static boolean isRecordSubStreamFrameSet;
    private static boolean isRecordFrameSet;
    private static boolean isPlaybackFrameSet;
    private static boolean isPlaybackFrameBeforeMixingSet;
    private static boolean isMixingFrameSet;
    /**
     * "-1" means no current channel id. Both reading it and leaving the channel put it back to
     * this value.
     */
    private static String cid = "-1";
    /**
     * Static and concurrent, so channels registered through CreateChannel stay for the life of the
     * process. Nothing in this class removes entries, not even leaving.
     */
    private static ConcurrentHashMap<String, NERtcChannel> channelMap = new ConcurrentHashMap<>();
    private final RemoteClient client;



    @MockMethod("GetCurChannelId")
    @Keep
    public void getCurChannelId(RemoteCommand command) {
        // Reading the id consumes it. cid is put back to "-1" right after sending, so a second
        // request returns "-1" until something sets cid again.
        client.sendMessage(RemoteCommand.toString("getCurChannelId", cid));
        cid = "-1";
    }


    @MockMethod("DeleteProfile")
    @Keep
    public void deleteProfile(RemoteCommand command) {
        // The profile is always the fixed file "test.txt", the same one read by GetProfile and
        // GetProfileLength.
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
        long code = FileUtils.getFileLength("test.txt");
        InputTextUtil.sendValue(code, "GetProfileLength", client);
    }

    @MockMethod("GetProfile")
    @Keep
    public void getProfile(RemoteCommand command) {
        // start and end both default to 0 and are passed to readFile unchecked.
        int start = command.getInt("start", 0);
        int end = command.getInt("end", 0);
        String code = FileUtils.readFile("test.txt",start,end);
        // The file content is sent raw, without the RemoteCommand wrapper the other replies use.
        client.sendMessage(code);
    }

    @MockMethod("CreateChannel")
    @Keep
    public void createChannel(RemoteCommand command) {
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = NERtcEx.getInstance().createChannel(channelName);
        int code = -1;
        if (channel != null ) {
            // The SDK channel is already created before this check. A name already in the map
            // reports -1, and the map keeps the earlier channel; the new one is not stored.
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
        StringBuilder roomChannelList = new StringBuilder();
        if(!channelMap.isEmpty()){
            // Names are joined with a trailing comma, e.g. "a,b,", and an empty map sends an empty
            // string. The order follows the map's iteration, not creation order.
            for (String str:channelMap.keySet()){
                roomChannelList.append(str).append(",");
            }

        }
        client.sendMessage(RemoteCommand.toString("getSubRoomChannelList",roomChannelList.toString()));
    }


    @MockMethod("initialize")
    @Keep
    public void initialize(RemoteCommand command) {
        String appKey = command.getString("app_key", "");
        NERtcOption option = new NERtcOption();
        option.logLevel = 4;

        // This flag is applied to the SDK before init is called.
        NERtcParameters.Key key = NERtcParameters.Key.createSpecializedKey("key_test_server_uri");
        NERtcParameters params = new NERtcParameters();
        params.set(key, true);

        NERtcEx.getInstance().setParameters(params);
        // init reports failure by throwing. Success sends "0", and any exception sends "-1".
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
        // mode is used as an ordinal into EncryptionMode.values(), so the mapping follows the
        // enum's declaration order. A negative or too-large mode throws
        // ArrayIndexOutOfBoundsException, and no result is sent.
        NERtcEncryptionConfig encryptionConfig = new NERtcEncryptionConfig(com.netease.lava.nertc.sdk.encryption.NERtcEncryptionConfig.EncryptionMode .values()[mode],key);
        int code = NERtcEx.getInstance().enableEncryption(enable,encryptionConfig);
        InputTextUtil.sendResult(code, "EnableEncryption", client);
    }

    @MockMethod("LeaveChannel")
    @Keep
    public void leaveChannel(RemoteCommand command) {
        // cid and the frame flags are cleared whatever leaveChannel returns, so they are reset
        // even when the leave fails.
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
        boolean enable = command.getBoolean("enable", true);
        // The interval defaults to 100 when the command omits it.
        int interval = command.getInt("interval", 100);
        int code = NERtcEx.getInstance().enableAudioVolumeIndication(enable,interval,true);
        InputTextUtil.sendValue(code, "EnableAudioVolumeIndication", client);
    }

    /**
     * The annotation keeps this spelling, while the reply below is tagged "JoinChannel"; the two
     * differ.
     */
    @MockMethod("JoinChannle")
    @Keep
    public void joinChannel(RemoteCommand command) {
        String token = command.getString("token", "");
        String channelId = command.getString("channel_name", "");
        String uid = command.getString("uid", "");
        // uid arrives as a string and must parse as a long. The empty default throws
        // NumberFormatException, so a command without uid gets no reply.
        int code = NERtc.getInstance().joinChannel(token,channelId, Long.parseLong(uid));
        InputTextUtil.sendResult(code, "JoinChannel", client);
    }

    @MockMethod("GetAudioMixingCurrentPosition")
    @Keep
    public void getAudioMixingCurrentPosition(RemoteCommand command) {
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
        int code = NERtcEx.getInstance().getConnectionState();
        InputTextUtil.sendResult(code, "GetConnectionState", client);
    }

    @MockMethod("GetCameraMaxZoom")
    @Keep
    public void getCameraMaxZoom(RemoteCommand command) {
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
        // If the SDK call throws, "-1" is sent instead of a boolean, so the receiver must accept
        // either form. The same holds for the two camera checks below.
        try {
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
        // effect_id defaults to 1, matching the id PlayEffect uses when none is given.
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
        String taskId = command.getString("task_id", "");
        String liveUrl = command.getString("task_stream_url", "");
        // uid defaults to 0 when absent, and the single tile is bound to that uid.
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
        // Stereo LC-AAC at a 48000 Hz sample rate, with audioBitrate set to 64.
        liveStreamTaskInfo.config.audioCodecProfile = NERtcLiveConfig.NERtcLiveStreamAudioCodecProfile.NERtcLiveStreamAudioCodecProfileLCAAC;
        liveStreamTaskInfo.config.channels = 2;
        liveStreamTaskInfo.config.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate48000;

        NERtcLiveStreamLayout layout = new NERtcLiveStreamLayout();
        liveStreamTaskInfo.layout = layout;
        // The layout is fixed: a 1280x720 canvas with a single 640x480 tile at (10, 10) for the
        // given uid. Only the task id, URL, uid and extra info come from the command.
        int STREAM_WIDTH = 1280;
        liveStreamTaskInfo.layout.width = STREAM_WIDTH;
        int STREAM_HEIGHT = 720;
        liveStreamTaskInfo.layout.height = STREAM_HEIGHT;
        int STREAM_COLOR = 32;
        // Math.min caps each colour channel at 255. With 32, the background is argb(255, 32, 32,
        // 32), which is opaque 0xFF202020.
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

        // The task's outcome arrives later through this callback and is posted over HTTP, not
        // through client. The code sent below reflects only the call itself.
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
        long code = NERtcEx.getInstance().getNtpTimeOffset();
        InputTextUtil.sendValue(code, "getNtpTimeOffset", client);
    }

    @MockMethod("PauseAllEffects")
    @Keep
    public void pauseAllEffects(RemoteCommand command) {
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
        // With no arguments, PlayEffect plays effect 1 from a default remote MP3, once, with
        // playback and send both enabled at volume 100.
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
        long ret = NERtcEx.getInstance().enableEarback(enabled, volume);
        InputTextUtil.sendValue(ret, "EnableEarback", client);
    }

    @MockMethod("GetPlayoutDeviceMute")
    @Keep
    public void isPlayoutDeviceMute(RemoteCommand command) {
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

    /**
     * Entry point for every incoming command; routing to the annotated handlers is done by
     * dispatch.
     */
    public void onCommand(RemoteCommand remoteCommand) {
        dispatch(remoteCommand);
    }



    @MockMethod("EnableVirtualBackground")
    @Keep
    public void enableVirtualBackground(RemoteCommand command){
        boolean enabled = command.getBoolean("enable",false);
        String source = command.getString("path","");
        String colorRGB = command.getString("color","0xFFFFFF");
        // the last six hex digits are the RGB value
        int color = Integer.parseInt(colorRGB.substring(colorRGB.length() - 6), 16);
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
}
