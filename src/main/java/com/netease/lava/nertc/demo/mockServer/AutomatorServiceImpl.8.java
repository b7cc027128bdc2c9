package com.netease.lava.nertc.demo.mockServer;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import common.util.text.helper.InputTextUtil;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MockServer实现类
 */
public class AutomatorServiceImpl {

    @MockMethod("SubRoomSetLocalCanvasWatermarkConfigs")
    @Keep
    public void subRoomSetLocalCanvasWatermarkConfigs(RemoteCommand cmd){
        String watermark = cmd.getString("watermark","");
        int streamType = cmd.getInt("streamType",-1);
        String channelName = cmd.getString("channelName","");
        NERtcVideoStreamType type = streamType == 0 ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain:NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        InputTextUtil.reportResult(-1, "SubRoomSetLocalCanvasWatermarkConfigs",client);
    }

    /**
     * Reports 0 whatever setLocalMediaPriority does. If no channel matches the name, nothing is
     * reported at all.
     */
    @MockMethod("SubRoomSetLocalMediaPriority")
    @Keep
    public void subRoomSetLocalMediaPriority(RemoteCommand cmd){
        // A missing priority is sent to the SDK as -1.
        int priority = cmd.getInt("priority",-1);
        boolean isPreemptive=cmd.getBoolean("isPreemptive",false);
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            channel.setLocalMediaPriority(priority,isPreemptive);
            InputTextUtil.reportResult(0,"SubRoomSetLocalMediaPriority",client);
        }
    }

    /**
     * Builds a fresh video config from the command and applies it to the named channel. Keys that
     * are absent fall back to 0 or false before mapping.
     */
    @MockMethod("SubRoomSetLocalVideoConfig")
    @Keep
    public void subRoomSetLocalVideoConfig(RemoteCommand cmd){
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            NERtcVideoConfig config = new NERtcVideoConfig();
            config.bitrate = cmd.getInt("maxBitrate",0);
            config.minBitrate = cmd.getInt("minBitrate",0);
            config.videoCropMode = cmd.getInt("cropMode",0);
            int maxProfile = cmd.getInt("maxProfile",0);
            // Profiles 0 to 3 pass through unchanged, and both 4 and 5 map to 4. Any other value
            // leaves the profile the new config starts with.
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
            // 0 and 30 both select 30 fps. Values outside 0, 7, 10, 15, 24 and 30 leave the
            // config's own frame rate untouched, so 60 does not become 30.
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
            // Only 0 to 3 are mapped; other values keep the config's default preference.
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
            // Values 0 to 2 are copied as they are; anything else leaves the config's default
            // color format.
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
            // The local starts as AUTO, but config.mirrorMode is only set inside a matching case,
            // so an out-of-range value keeps the config's default, not this local.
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
            // Missing width or height arrive as 0 and are passed to the SDK unchanged.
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

            // The SDK's own return code is reported, unlike the priority and stop commands, which
            // always report 0.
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

    /**
     * Registers an observer that turns each stats callback into JSON and posts it with this
     * channel name. The name is captured when the command runs, so later callbacks keep reporting
     * under it.
     */
    @MockMethod("SubRoomSetStatsObserver")
    @Keep
    public void subRoomSetStatsObserver(RemoteCommand cmd){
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
                        // Always sent as -1; no field of statsData is mapped to it.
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
                        new HttpPost().sendData("onRtcStats",newjson.toString(),channelName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Network quality callbacks are not forwarded.
                @Override
                public void onNetworkQuality(NERtcNetworkQualityInfo[] userInfo) {
                }

                @Override
                public void onLocalAudioStats(NERtcAudioSendStats localAudioStats) {
                    // One object is shared by all local audio layers. Each layer overwrites the
                    // same keys before its post, so no post mixes values from two layers. An empty
                    // layer list sends nothing.
                    JSONObject newjson = new JSONObject();
                    try {
                        for (NERtcAudioLayerSendStats it : localAudioStats.audioLayers) {
                            newjson.put("layer_type",it.streamType);
                            newjson.put("volume",it.volume);
                            newjson.put("num_channels",it.numChannels);
                            newjson.put("sent_sample_rate",it.sentSampleRate);
                            newjson.put("sent_bitrate",it.kbps);
                            newjson.put("audio_loss_rate",it.lossRate);
                            newjson.put("rtt",it.rtt);
                            // Posts once per layer inside the loop, not once per callback; two
                            // layers produce two posts under the same event name.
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
                            // A fresh object per layer, so no keys carry over from the previous
                            // layer.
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
                        // One object per remote user: uid is put once, and each layer overwrites
                        // the same keys before its own post. Each post holds the uid plus only the
                        // current layer's values.
                        JSONObject newjson = new JSONObject();
                        try {
                            newjson.put("uid",it.uid);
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
                    // This try wraps both loops, so a JSONException stops the rest of the users
                    // and layers in this callback. onLocalVideoStats catches per layer and carries
                    // on with the next one.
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
                                // These static fields are overwritten by every remote video layer
                                // in every callback, so after a callback they hold the size of the
                                // last layer of the last user in the array, shared by all
                                // instances.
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
            // Reports 0 as soon as the observer is registered; stats arrive later through the
            // callbacks. With no matching channel, nothing is registered and nothing is reported.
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
            // The layout is inflated with no parent, and only its render view is used as the
            // canvas.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(App.getApplication().getBaseContext()).inflate(R.layout.multi_render_layout, null);
            NERtcVideoView render = (NERtcVideoView) layout.findViewById(R.id.multi_small_render_view);
            InputTextUtil.reportResult(channel.setupRemoteVideoCanvas(render, uid),"SubRoomSetupRemoteSubStreamVideoCanvas",client);
        }
    }

    /**
     * The uid is read as a long here, defaulting to 0, while the sub-stream commands read it as an
     * int defaulting to -1.
     */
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

    /**
     * Every numeric setting defaults to -1 when absent and is copied into the screen config
     * unchanged, except frame rate, which goes through convertFrameRate.
     */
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
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) App.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // The intent from MediaProjectionManager is handed straight to the channel along with
            // the config.
            Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
            int captureCode=  channel.startScreenCapture(config, captureIntent,null);
            // The code returned by startScreenCapture is reported as the result.
            InputTextUtil.reportResult(captureCode, "SubRoomStartScreenCapture",client);
        }
    }

    /**
     * Reports 0 after stopScreenCapture without checking its result; no report when the channel is
     * missing.
     */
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
        // subscribe defaults to true, so a command without the key subscribes to all remote audio.
        boolean subscribe=cmd.getBoolean("subscribe",true);
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            // The result name starts with a lowercase letter here, unlike the method key; anything
            // matching reports by name must use this exact spelling.
            InputTextUtil.reportResult(channel.subscribeAllRemoteAudioStreams(subscribe),"subRoomSubscribeAllRemoteAudioStreams", client);
        }
    }

    @MockMethod("SubRoomSubscribeRemoteAudioStream")
    @Keep
    public void subRoomSubscribeRemoteAudioStream(RemoteCommand cmd){
        // A missing uid becomes 0 and subscribe defaults to true.
        long uid=cmd.getLong("uid",0);
        boolean subscribe=cmd.getBoolean("subscribe",true);
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            InputTextUtil.reportResult(channel.subscribeRemoteAudioStream(uid, subscribe),"SubRoomSubscribeRemoteAudioStream", client);
        }
    }

    @MockMethod("SubRoomSubscribeRemoteSubStreamVideo")
    @Keep
    public void subRoomSubscribeRemoteSubStreamVideo(RemoteCommand cmd){
        // Unlike the audio commands, a missing uid becomes -1 and subscribe defaults to false, so
        // a bare command unsubscribes.
        int uid=cmd.getInt("uid",-1);
        boolean subscribe=cmd.getBoolean("subscribe",false);
        String channelName = cmd.getString("channelName","");
        NERtcChannel channel = getChannel(channelName);
        if(channel != null){
            InputTextUtil.reportResult(channel.subscribeRemoteSubStreamVideo(uid, subscribe),"SubRoomSubscribeRemoteSubStreamVideo", client);
        }
    }

    /**
     * Written only from onRemoteVideoStats; the last write wins across users, layers and channels,
     * since the fields are static.
     */
    public static int width;
    public static int height;
    /**
     * Every reportResult call in this class sends its code through this client.
     */
    private final RemoteClient client;
}
