package com.netease.lava.nertc.demo.mockServer;

import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import common.util.text.helper.InputTextUtil;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.sdk.LastmileProbeConfig;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.audio.NERtcAudioRecordingConfiguration;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.live.NERtcLiveConfig;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import java.util.concurrent.ConcurrentHashMap;

public class AutomatorServiceImpl {


    private final RemoteClient client;

    /**
     * The map is static, so it is shared by every instance and keyed by channel name.
     * ConcurrentHashMap allows commands on different threads to read and remove entries without
     * extra locking.
     */
    private static ConcurrentHashMap<String , NERtcChannel> channelMap = new ConcurrentHashMap<>();




    @MockMethod("SetupLocalSubStreamVideoCanvas")
    @Keep
    public void setupLocalSubStreamVideoCancas(RemoteCommand command) {
        int scalingMode = command.getInt("scalingMode", -1);

        // The layout is inflated with a null root, so it is attached to no parent here. Each call
        // builds a fresh NERtcVideoView for the canvas.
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
        // uid is an int here with a default of -1.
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
        // uid is read as a long defaulting to 0, while the sub-stream variant reads an int
        // defaulting to -1.
        long uid = command.getLong("uid", 0);
        int result = NERtcEx.getInstance().setupRemoteVideoCanvas(videoVIew, uid);
        InputTextUtil.reportResult(result, "SetupRemoteVideoCanvas", client);
    }

    @MockMethod("StartAudioDump")
    @Keep
    public void startAudioDump(RemoteCommand command) {
        int result = NERtcEx.getInstance().startAudioDump();
        InputTextUtil.reportResult(result, "StartAudioDump", client);
    }

    @MockMethod("StartAudioMixing")
    @Keep
    public void startAudioMixing(RemoteCommand command) {
        NERtcCreateAudioMixingOption option = new NERtcCreateAudioMixingOption();
        option.path = command.getString("path", "http://mpge.5nd.com/2015/2015-11-26/69708/1.mp3");
        option.loopCount = command.getInt("loopCount", 1);
        option.playbackEnabled = command.getBoolean("playbackEnabled", true);
        option.playbackVolume = command.getInt("playbackVolume", 100);
        option.sendEnabled = command.getBoolean("sendEnabled", true);
        option.sendVolume = command.getInt("sendVolume", 100);
        int audioType = command.getInt("audioType", 0);
        NERtcAudioStreamType streamType;
        // 0 selects the main audio stream and 1 the sub stream. Every other value also falls back
        // to main, so the default 0 and an unknown 5 behave alike.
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
        // An absent path is passed on as an empty string. The sample rate defaults to 32000 when
        // the command omits it.
        String path = command.getString("path", "");
        int sampleRate = command.getInt("sample_rate", 32000);
        int recordQuality = command.getInt("quality", 0);
        int position = command.getInt("position", 0);
        int cycle_time = command.getInt("cycle_time", 0);
        NERtcAudioRecordingConfiguration configuration = new NERtcAudioRecordingConfiguration();
        configuration.recordFilePath = path;
        configuration.recordSampleRate = sampleRate;
        configuration.recordQuality = recordQuality;
        // 0 means mixed recording and playback, 1 means recording only and 2 means playback only.
        // Out-of-range values fall back to the mixed position.
        if (position == 0){
            configuration.recordPosition = NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.MIXED_RECORDING_AND_PLAYBACK;
        }else if (position == 1){
            configuration.recordPosition = NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.RECORDING;

        }else if (position == 2){
            configuration.recordPosition = NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.PLAYBACK;

        }else {
            configuration.recordPosition = NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.MIXED_RECORDING_AND_PLAYBACK;
        }

        // Only 0, 10, 60, 360 and 900 map to a cycle time. Any other value falls back to
        // CYCLE_TIME_0, so 30 gives CYCLE_TIME_0.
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

    private NERtcMediaRelayParam mediaRelayParam;

    @MockMethod("StartChannelMediaRelay")
    @Keep
    public void startChannelMediaRelay(RemoteCommand command) {
        String dstChannelName = command.getString("dst_channel_names", "");
        String dstToken = command.getString("dst_channel_token", "");
        // All destinations share this one uid and the single dst_channel_token.
        long uid = command.getLong("dst_uids", 0);

        mediaRelayParam = new NERtcMediaRelayParam();
        // ChannelMediaRelayConfiguration and ChannelMediaRelayInfo are inner classes, so each must
        // be created through a NERtcMediaRelayParam instance. This is why the field is reassigned
        // on every call.
        NERtcMediaRelayParam.ChannelMediaRelayConfiguration configuration = mediaRelayParam.new ChannelMediaRelayConfiguration();
        // Every comma-separated name becomes a relay destination
        char [] names = dstChannelName.toCharArray();
        String name = "";
        for (char c : names){
            if (c == ','){
                configuration.setDestChannelInfo(name,mediaRelayParam.new ChannelMediaRelayInfo(dstToken,name,uid));
            }else {
                name += c;
            }
        }
        // This adds the text after the last comma, or the whole string when there is no comma. An
        // empty dst_channel_names still produces one destination whose name is the empty string.
        configuration.setDestChannelInfo(name,mediaRelayParam.new ChannelMediaRelayInfo(dstToken,name,uid));


        int result = NERtcEx.getInstance().startChannelMediaRelay(configuration);
        InputTextUtil.reportResult(result, "StartChannelMediaRelay", client);
    }

    @MockMethod("StartLastmileProbeTest")
    @Keep
    public void startLastmileProbeTest(RemoteCommand command) {
        boolean probeUplink = command.getBoolean("probeUplink",true);
        boolean probeDownlink = command.getBoolean("probeDownlink",true);
        // Both expected bitrates default to 0 when the command leaves them out.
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
        int videoProfile = command.getInt("videoProfile", -1);
        int frameRate = command.getInt("frameRate", -1);
        int minFramerate = command.getInt("minFramerate", -1);
        int bitrate = command.getInt("bitrate", -1);
        int minBitrate = command.getInt("minBitrate", -1);
        NERtcScreenConfig config = new NERtcScreenConfig();
        config.videoProfile = videoProfile;
        // Only the frame rate goes through convertFrameRate. The other -1 defaults reach
        // NERtcScreenConfig unchanged.
        config.frameRate= convertFrameRate(frameRate);
        config.minFramerate = minFramerate;
        config.bitrate = bitrate;
        config.minBitrate = minBitrate;
        // Both extra arguments are null, so only the config drives the screen capture.
        int result = NERtcEx.getInstance().startScreenCapture(config,null,null);
        InputTextUtil.reportResult(result, "StartScreenCapture", client);
    }

    @MockMethod("StopAllEffects")
    @Keep
    public void stopAllEffects(RemoteCommand command) {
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
        // A missing effect_id stops effect 1.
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
        String url = command.getString("url", "");
        int liveMode = command.getInt("liveMode", -1);
        int audioBitrate = command.getInt("audioBitrate", -1);
        int sampleRate = command.getInt("sampleRate", -1);
        int channels = command.getInt("channels", -1);
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        // When no channel is found for the name, nothing is reported back to the client. Every
        // SubRoom command below behaves the same way.
        if (channel != null){
            NERtcLiveStreamTaskInfo info = new NERtcLiveStreamTaskInfo();
            info.url = url;
            // Only 0 selects video mode. Every other value, including the default -1, selects
            // audio mode.
            info.liveMode = liveMode == 0 ? NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeVideo : NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeAudio;
            NERtcLiveConfig config = new NERtcLiveConfig();
            config.audioBitrate = audioBitrate;
            // Only 32000, 44100 and 48000 are mapped. Any other rate, including the default -1,
            // leaves config.sampleRate as the new NERtcLiveConfig set it.
            if (sampleRate == 32000){
                config.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate32000;
            }else if (sampleRate == 44100){
                config.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate44100;
            }else if (sampleRate == 48000){
                config.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate48000;
            }

            config.channels = channels;
            info.config = config;

            // The task is added with a null callback, so only the immediate return code is
            // reported.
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
            channel.enableLocalVideo(enable);
            // The return value of enableLocalVideo is not read. This command always reports 0 once
            // the channel exists.
            InputTextUtil.reportResult(0, "SubRoomEnableLocalVideo", client);
        }
    }

    @MockMethod("SubRoomGetConnectionState")
    @Keep
    public void subRoomGetConnectionState(RemoteCommand command) {
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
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
            int result = channel.joinChannel("",uid,null);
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
            // The map entry is dropped before release, so this name no longer maps to a channel
            // that is being released.
            channelMap.remove(channelName);
            channel.release();

            // A successful release always reports 0, since release gives no result code here.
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
            // The task id is read as an int and sent as its decimal text, so the default -1
            // becomes "-1".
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
            // Only type 0 sends on the main video stream. Every other value sends on the sub
            // stream.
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
            // The capture width and height default to 0 when absent.
            int preference = command.getInt("preference", 0);
            NERtcCameraCaptureConfig config = new NERtcCameraCaptureConfig();
            // Only the size and the rotation are copied into the config. The preference value read
            // above is not set on it.
            config.captureWidth = command.getInt("captureWidth", 0);
            config.captureHeight = command.getInt("captureHeight", 0);
            int extraRotation = command.getInt("extraRotation",  0);
            NERtcCameraCaptureConfig.NERtcCaptureExtraRotation rotation;
            // 0 to 3 select default, clockwise 90, 180 and anticlockwise 90. Any other number
            // keeps the default rotation.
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
        // The role number is handed to setClientRole unchanged, so the default -1 reaches the SDK
        // as is.
        int role = command.getInt("role", -1);
        String channelName = command.getString("channelName", "");
        NERtcChannel channel = getChannel(channelName);
        if (channel != null){
            int result = channel.setClientRole(role);
            InputTextUtil.reportResult(result, "SubRoomSetClientRole", client);
        }
    }

}
