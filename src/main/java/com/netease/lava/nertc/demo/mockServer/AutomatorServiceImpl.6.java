package com.netease.lava.nertc.demo.mockServer;
import android.graphics.PointF;
import android.support.annotation.Keep;

import common.util.text.helper.InputTextUtil;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.NERtcVideoCorrectionConfiguration;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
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
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AutomatorServiceImpl {
    /**
     * Written by the remote video stats callback. They hold the size of the most recently reported
     * remote layer and stay 0 until the first report.
     */
    public static int width = 0;
    public static int height = 0;

    private final RemoteClient client;

    /**
     * Shared by every instance and created on first use. Keys set by earlier SetParameters or
     * SetSuperResolution calls stay in it, so each setParameters call on the SDK re-sends all of
     * them.
     */
    private static NERtcParameters parameters;

    @MockMethod("SetLocalVoicePitch")
    @Keep
    public void setLocalVoicePitch(RemoteCommand cmd){
         // A missing pitch is sent to the SDK as 0.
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
        // Defaults are 2 channels, 44100 Hz and op mode 0 when the command leaves them out.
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
        if(parameters==null){

            parameters = new NERtcParameters();
        }
         // The flag defaults to true, so hardware encoding is chosen unless the command asks for
         // software.
         boolean valuable =cmd.getBoolean("video_prefer_hw_encoder",true);

        boolean videoDecoder = cmd.getBoolean("video_prefer_hw_decoder",true);
        // Decoding follows the same rule as encoding: hardware unless the command sets the flag to
        // false.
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
        // The flag is inverted: starting with the back camera turns local preview mirroring off,
        // and the default false leaves it on.
        parameters.set(NERtcParameters.KEY_VIDEO_LOCAL_PREVIEW_MIRROR, !video_start_with_back_camera);

        boolean record_host_enabled = cmd.getBoolean("record_host_enabled", false);
        parameters.set(NERtcParameters.KEY_SERVER_RECORD_SPEAKER, record_host_enabled);
        boolean record_audio_enabled = cmd.getBoolean("record_audio_enabled", false);
        parameters.set(NERtcParameters.KEY_SERVER_RECORD_AUDIO, record_audio_enabled);
        boolean record_video_enabled = cmd.getBoolean("record_video_enabled", false);
        parameters.set(NERtcParameters.KEY_SERVER_RECORD_VIDEO, record_video_enabled);
        // Record mode defaults to 1 and the send mode below defaults to 3. Both are passed through
        // unchecked.
        int record_type = cmd.getInt("record_type", 1);
        parameters.set(NERtcParameters.KEY_SERVER_RECORD_MODE,record_type);
        boolean publish_self_stream_enabled = cmd.getBoolean("publish_self_stream_enabled", false);
        parameters.set(NERtcParameters.KEY_PUBLISH_SELF_STREAM, publish_self_stream_enabled);
        int video_sendonpub_type = cmd.getInt("video_sendonpub_type", 3);
        parameters.set(NERtcParameters.KEY_VIDEO_SEND_MODE, video_sendonpub_type);

        int camera = cmd.getInt("key_video_camera_type", 0);
        parameters.set(NERtcParameters.KEY_VIDEO_CAMERA_TYPE, camera);

        // Specialized keys are built from plain strings on each call. The SDK matches them by
        // name, so the strings must stay exactly as written.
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
            String quic_url = cmd.getString("quic_url",null);
            // Only a non-null URL is written, so leaving quic_url out keeps whatever an earlier
            // call stored rather than clearing it.
            if(quic_url!=null){
                parameters.set(key_quic_server_uri, quic_url);
            }

            NERtcParameters.Key<String> key_media_server_uri =
                    NERtcParameters.Key.createSpecializedKey("key_media_server_uri");
            String media_url = cmd.getString("media_url",null);
            // Same as the QUIC URL: omitting media_url keeps any value stored by an earlier call.
            if(media_url!=null){
                parameters.set(key_media_server_uri, media_url);
            }

            boolean enable_encrypting_and_compressing_log = cmd.getBoolean("enable_encrypting_and_compressing_log", true);
            NERtcParameters.Key<Boolean> key_sdk_enable_encrypt_log =
                    NERtcParameters.Key.createSpecializedKey("sdk.enable.encrypt.log");
            parameters.set(key_sdk_enable_encrypt_log, enable_encrypting_and_compressing_log);
            // Success or failure is reported as "0" or "-1" depending only on whether
            // setParameters throws.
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
        // Same defaults as the mixed and recording formats: 2 channels, 44100 Hz, op mode 0.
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
        // A command without "muted" mutes playout.
        boolean mute = cmd.getBoolean("muted",true);
        int ret = NERtcEx.getInstance().setPlayoutDeviceMute(mute);
        InputTextUtil.reportResult(ret, "SetPlayoutDeviceMute", client);
    }

    @MockMethod("SetProfile")
    @Keep
    public void setProfile(RemoteCommand cmd){
        // This replaces any previously set stats observer. From here on every stats callback is
        // posted through HttpPost.
        NERtcEx.getInstance().setStatsObserver(new NERtcStatsObserver() {

            @Override
            public void onRtcStats(NERtcStats stats) {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("total_duration", stats.totalDuration);
                    dataJson.put("cpu_app_usage", stats.cpuAppUsage);
                    // Always -1; the stats object is not read for this field.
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
                    // A single object is reused for all layers. Each layer overwrites the previous
                    // keys and is posted before the next one.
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
                for (int i = 0; i < jsonObjects.size(); i ++) {
                    NERtcVideoLayerSendStats layerSendStats  = jsonObjects.get(i);
                    JSONObject data = null;
                    // A fresh object per layer. A JSONException skips only this layer and the loop
                    // goes on to the next.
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
                for (int i = 0; i < stats.length; i ++) {
                    NERtcAudioRecvStats audioRecvStats  = stats[i];
                    try {
                        // Created once per user, so "uid" is set once and every layer post of this
                        // user carries it.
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
                // The try surrounds both loops, so a JSONException stops reporting for every
                // remaining user and layer in this callback.
                try {
                    for (int i = 0; i < statsArray.length; i ++) {
                        // One JSON object per remote user. Its layers overwrite the same keys in
                        // turn, and each layer is posted before the next overwrites it; "uid"
                        // stays from the outer loop.
                        JSONObject data = new JSONObject();
                        NERtcVideoRecvStats videoRecvStats  = statsArray[i];
                        data.put("uid", videoRecvStats.uid);
                        ArrayList<NERtcVideoLayerRecvStats> layerRecvStats = videoRecvStats.layers;
                        for (int j = 0; j < layerRecvStats.size(); j ++) {
                            NERtcVideoLayerRecvStats stats  = layerRecvStats.get(j);
                            data.put("layer_type", stats.layerType);
                            data.put("received_bitrate", stats.receivedBitrate);
                            data.put("packet_loss_rate", stats.packetLossRate);
                            // The static fields end up holding the size of the last layer of the
                            // last user in the latest callback.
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

        // Reports success as soon as the observer is set; no SDK return code is checked.
        client.sendMessage(RemoteCommand.toString("SetProfile", "0"));
    }

    @MockMethod("SetRecordDeviceMute")
    @Keep
    public void setRecordDeviceMute(RemoteCommand cmd){
        // A command without "muted" mutes recording.
        boolean mute = cmd.getBoolean("muted",true);
        int ret = NERtcEx.getInstance().setRecordDeviceMute(mute);
        InputTextUtil.reportResult(ret, "SetRecordDeviceMute", client);
    }

    @MockMethod("SetRecordingAudioFrameParameters")
    @Keep
    public void setRecordingAudioFrameParameters(RemoteCommand cmd){
        // Same defaults as the mixed and playback formats: 2 channels, 44100 Hz, op mode 0.
        NERtcAudioFrameRequestFormat request = new NERtcAudioFrameRequestFormat();;
        int channels = cmd.getInt("channels", 2);
        int samplerate = cmd.getInt("sample_rate", 44100);
        int mode = cmd.getInt("mode", 0);
        request.setChannels(channels);
        request.setSampleRate(samplerate);
        request.setOpMode(mode);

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
        // Only 0 selects the main stream. Any other value, including the default -1, selects the
        // sub stream.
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
        // Read as a long to match the SDK signature. A missing uid becomes 0.
        long uid = cmd.getLong("uid",0);
        int ret =  NERtcEx.getInstance().setRemoteHighPriorityAudioStream(enable, uid);
        InputTextUtil.reportResult(ret, "SetRemoteHighPriorityAudioStream", client);
    }

    @MockMethod("SetRemoteSubscribeFallbackOption")
    @Keep
    public void setRemoteSubscribeFallbackOption(RemoteCommand cmd){
        int option_type = cmd.getInt("fallback_option", 0);
        int  ret = NERtcEx.getInstance().setRemoteSubscribeFallbackOption(option_type);
        InputTextUtil.reportResult(ret, "SetRemoteSubscribeFallbackOption", client);
    }

    @MockMethod("SetReportUrl")
    @Keep
    public void setReportUrl(RemoteCommand cmd){

        String reportUrl = cmd.getString("url", "http://203.0.113.10:5001/interface_report");
        int task_cases_id = cmd.getInt("task_cases_id", -1);
        int uid = cmd.getInt("uid", -1);
        boolean open = cmd.getBoolean("open", true);
        // These statics are global. They change the target, switch and ids for every later
        // HttpPost report from any handler, including the stats observer.
        HttpPost.url =reportUrl;
        HttpPost.is_report = open;
        HttpPost.task_cases_id = task_cases_id;
        HttpPost.user_id=uid;

        // The reply name starts with a lowercase "s", unlike the command name. The receiving side
        // has to match this exact string.
        client.sendMessage(RemoteCommand.toString("setReportUrl", "0"));
    }

    @MockMethod("SetStreamAlignmentProperty")
    @Keep
    public void setStreamAlignmentProperty(RemoteCommand cmd){
        boolean mode = cmd.getBoolean("enable", false);
        // The SDK result is not read, so the reply is always 0. It also uses the lowercase name
        // "setStreamAlignmentProperty".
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
        // Both the key name and its value come from the command. The key defaults to the video
        // post-process type when none is given.
        String key = cmd.getString("key", "engine.video.post_process_type");
        int value = cmd.getInt("value",0);
        NERtcParameters.Key<Integer> d3a_post_process_type =
                NERtcParameters.Key.createSpecializedKey(key);
        parameters.set(d3a_post_process_type, value);
        // This sends the whole shared parameter object, so every key stored by SetParameters is
        // applied again along with this one.
        NERtc.getInstance().setParameters(parameters);
        client.sendMessage(RemoteCommand.toString("SetSuperResolution", "0"));
    }

    @MockMethod("SetVideoCorrectionConfig")
    @Keep
    public void setVideoCorrectionConfig(RemoteCommand cmd){
        boolean mirror = cmd.getBoolean("enableMirror", false);
        // These locals hide the static width and height fields, so this handler never reads or
        // updates them.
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
        // Widened to float before dividing so the corners are not truncated by integer division.
        // For example, 320/1280 as int gives 0, while 320f/1280f gives 0.25.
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
        int  ret = NERtcEx.getInstance().setVoiceBeautifierPreset(which);
        InputTextUtil.reportResult(ret, "SetVoiceBeautifierPreset", client);

    }

}
