package com.netease.lava.nertc.demo.mockServer;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.util.Log;

import common.util.text.helper.InputTextUtil;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.live.NERtcLiveConfig;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamLayout;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AutomatorServiceImpl {
    private final RemoteClient client;
    private NERtcMediaRelayParam mediaRelayParam;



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
                saveBitmapToJpeg(uid, type, bitmap, timestamp, true, channelName);
            }
        }), "SubRoomTakeLocalSnapshot", client);
    }

    @MockMethod("SubRoomTakeRemoteSnapshot")
    @Keep

    public void subRoomTakeRemoteSnapshot(RemoteCommand commandMessage) {
        int streamType = commandMessage.getInt("streamType", -1);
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
        long uid = commandMessage.getLong("uid", 0);
        InputTextUtil.l(NERtcEx.getInstance().subscribeRemoteSubStreamVideo(uid, subscribe), "SubscribeRemoteVideoSubStream", client);
    }

    @MockMethod("SwitchCamera")
    @Keep
    public void switchCamera(RemoteCommand commandMessage) {
        InputTextUtil.l(NERtcEx.getInstance().switchCamera(), "switchCamera", client);
    }

    @MockMethod("TakeLocalSnapshot")
    @Keep

    public void takeLocalSnapshot(RemoteCommand commandMessage) {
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
        client.sendMessage(RemoteCommand.toString("unlockScreen", "0"));
    }


    @MockMethod("UpdateChannelMediaRelay")
    @Keep
    public void updateChannelMediaRelay(RemoteCommand commandMessage) {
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
        HttpPost httpPost = new HttpPost();
        String url = commandMessage.getString("url", "http://203.0.113.10:8091/static_resources/upload");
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
        String versionName = NERtc.version().versionName;
        client.sendMessage(RemoteCommand.toString("Version", versionName));
    }

    @MockMethod("ZipAssets")
    @Keep
    public void zipAssets(RemoteCommand commandMessage) {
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
