package com.netease.lava.nertc.demo.mockServer;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import common.util.text.helper.InputTextUtil;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class AutomatorServiceImpl {
    /**
     * Shared by every instance and created only once. Keys set by one SetH265 call stay in this
     * object and are sent again on later calls.
     */
    private static NERtcParameters parameters = null;
    /**
     * GetRecvWidthHeight reads and then clears these values. They are static, so every instance
     * sees the same pair.
     */
    public static int width = 0;
    public static int height = 0;
    private final RemoteClient client;

    /**
     * Writes a JPEG named from the side, user, uid, stream and method. Examples with uid 5, main
     * stream and method "snap": local with userId "abc" gives "local_abc_5_main_snap.jpg"; local
     * with an empty userId gives "local_5_main_snap.jpg"; remote with userId "abc" gives
     * "remote_abc5_main_snap.jpg". userId must not be null, because equals is called on it.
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
        // Any stream type other than main is labelled "sub".
        String name = localUid +uid + "_" + (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "main" : "sub") + "_" + method;
        File folder = new File(path);
        // mkdir creates only the last directory level, and its result is not checked. If the
        // folder still does not exist, opening the file fails and the catch below handles it.
        if (!folder.exists()) {
            folder.mkdir();
        }
        try {
            // A file with the same name is truncated and overwritten, so repeated snapshots with
            // the same arguments keep only the latest one.
            File file = new File(path + name + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting that Bitmap.compress accepts.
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
        // The reply is "width_height", for example "1280_720". The reply is "0_0" if nothing has
        // set the values since the last read.
        String ret = String.valueOf(width) + "_" +String.valueOf(height);
        // Clearing after each read means a later query reports only sizes stored after this one.
        width = 0;
        height = 0;
        this.client.sendMessage(RemoteCommand.toString("GetRecvWidthHeight", ret));
    }

    @MockMethod(value = "SendSEIMsgWithStreamType" )
    @Keep
    public void SendSEIMsgWithStreamType(RemoteCommand command) {
        String seiMsg = command.getString("seiMsg", "");
        // 0 selects the main stream. Every other value, including negative ones, selects the sub
        // stream.
        int type = command.getInt("type", 0);
        int result = 0;
        if(type == 0) {
            result = NERtcEx.getInstance().sendSEIMsg(seiMsg, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        }else{
            result = NERtcEx.getInstance().sendSEIMsg(seiMsg, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        }

        // The SDK return code is forwarded as it is.
        InputTextUtil.sendResult(result, "SendSEIMsgWithStreamType", this.client);
    }

    @MockMethod(value = "SetH265")
    @Keep
    public void SetH265(RemoteCommand command) {
        // Created on first use and reused afterwards, so earlier settings stay in the object.
        if (parameters == null) {
            parameters = new NERtcParameters();
        }

        // A missing flag counts as false, so that switch is turned off.
        boolean value = command.getBoolean("H265", false);
        boolean value2 = command.getBoolean("NEVC", false);
        NERtcParameters.Key parameterKey = NERtcParameters.Key.createSpecializedKey("key_h265_switch");
        NERtcParameters.Key parameterKey1 = NERtcParameters.Key.createSpecializedKey("key_nevc_switch");

        parameters.set(parameterKey, value);
        parameters.set(parameterKey1, value2);
        // These four codec keys are always set to 1, whatever the two flags above say.
        NERtcParameters.Key h265enc = NERtcParameters.Key.createSpecializedKey("videoEncodeParam.h265enc");
        parameters.set(h265enc, 1);
        NERtcParameters.Key h265dec = NERtcParameters.Key.createSpecializedKey("videoEncodeParam.h265dec");
        parameters.set(h265dec, 1);
        NERtcParameters.Key h265hwenc = NERtcParameters.Key.createSpecializedKey("videoEncodeParam.hwh265enc");
        parameters.set(h265hwenc, 1);
        NERtcParameters.Key h265hwdec = NERtcParameters.Key.createSpecializedKey("videoEncodeParam.hwh265dec");
        parameters.set(h265hwdec, 1);
        // The whole parameter set is applied again on every call.
        NERtc.getInstance().setParameters(parameters);
        // The reply is always "0", whatever setParameters did.
        this.client.sendMessage(RemoteCommand.toString("SetH265", "0"));
    }

    //开始音频录制
    @MockMethod(value = "StartAudioRecording" )
    @Keep
    public void StartAudioRecording(RemoteCommand command) {
        String file_path = command.getString("file_path", "");
        // Used when the command gives no value: sample rate 32000 and quality 0.
        int sample_rate = command.getInt("sample_rate", 32000);
        int quality = command.getInt("quality", 0);

        int result = NERtcEx.getInstance().startAudioRecording(file_path, sample_rate, quality);

        // This result goes through sendAudioResult, not sendResult like the other handlers.
        InputTextUtil.sendAudioResult(result, "StartAudioRecording", this.client);
    }

    //停止音频录制
    @MockMethod(value = "StopAudioRecording" )
    @Keep
    public void StopAudioRecording(RemoteCommand command) {
        int result =  NERtcEx.getInstance().stopAudioRecording();

        InputTextUtil.sendAudioResult(result, "StopAudioRecording", this.client);
    }


    //子房间获取频道名称
    @MockMethod(value = "SubRoomGetChannelName" )
    @Keep
    public void SubRoomGetChannelName(RemoteCommand command){
        // Looks up the sub-room by the "channelName" argument. If no channel is found, nothing is
        // sent back, so the driver gets no reply at all.
        String channelId = command.getString("channelName", "");
        NERtcChannel mChannle = getChannel(channelId);
        if (mChannle != null) {
            String sessionId = mChannle.getChannelName();
            // An empty or null name is reported as "-1", so the reply is never empty.
            if (TextUtils.isEmpty(sessionId)){
                sessionId = "-1";
            }
            // The reply is tagged "getChannelName", not with this command's name.
            this.client.sendMessage(RemoteCommand.toString("getChannelName", sessionId));
        }
    }

    //设置子房间callback
    @MockMethod(value = "SubRoomSetChannelCallback" )
    @Keep
    public void SubRoomSetChannelCallback(RemoteCommand command){
        // The callbacks below keep this name and pass it with every event they post.
        String channelId = command.getString("channelName", "");
        NERtcChannel mChannle = getChannel(channelId);
        if (mChannle != null) {
            // Each reported event is turned into JSON and posted with the event name. A
            // JSONException is printed and that event is dropped. Callbacks with empty bodies
            // report nothing.
            mChannle.setChannelCallback(new NERtcChannelCallback() {
                @Override
                public void onJoinChannel(int res, long cid, long elapsed,long chatRoomId) {
                    JSONObject data = new JSONObject();
                    try{
                        // "channelId" carries the numeric cid. The channel name travels separately
                        // as the third argument.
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
                        data.put("uid", uid);
                        new HttpPost().sendData("onUserJoined", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserJoined(long uid) {

                }

                @Override
                public void onUserLeave(long uid, int reason) {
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
                        new HttpPost().sendData("onUserLeave", data.toString(), null);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserAudioStart(long uid) {
                    JSONObject data = new JSONObject();
                    try{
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

                // This overload posts the same event name as the uid-only one. Receivers can tell
                // them apart only by whether "streamType" is present.
                @Override
                public void onFirstVideoDataReceived(NERtcVideoStreamType streamType, long uid) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        // The enum is put as an object, so org.json writes it in its string form.
                        data.put("streamType", streamType);
                        new HttpPost().sendData("onFirstVideoDataReceived", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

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
                        data.put("uid", uid);
                        data.put("width", width);
                        data.put("height", height);
                        new HttpPost().sendData("onFirstVideoFrameDecoded", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                // Shares the "onFirstVideoFrameDecoded" event name with the overload above. This
                // one adds "streamType".
                @Override
                public void onFirstVideoFrameDecoded(NERtcVideoStreamType streamType, long uid, int width, int height) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        data.put("width", width);
                        data.put("height", height);
                        data.put("streamType", streamType);
                        new HttpPost().sendData("onFirstVideoFrameDecoded", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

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

                // Shares the "onUserVideoMute" event name with the overload above. The streamType
                // field tells the two apart.
                @Override
                public void onUserVideoMute(NERtcVideoStreamType streamType, long uid, boolean muted) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("uid", uid);
                        data.put("muted", muted);
                        data.put("streamType", streamType);
                        new HttpPost().sendData("onUserVideoMute", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRemoteVideoSizeChanged(long uid, NERtcVideoStreamType streamType, int width, int height) {

                }

                // Only this single-argument overload reports volume. The one with vadFlag reports
                // nothing.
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
                        // These keys use snake_case, unlike the camelCase keys in the other
                        // events.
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
                        data.put("state", state);
                        data.put("reason", reason);
                        new HttpPost().sendData("onConnectionStateChanged", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReconnectingStart(long cid, long uid) {
                    JSONObject data = new JSONObject();
                    try{
                        // The numeric cid is sent under "channelId", the same as in onJoinChannel.
                        data.put("channelId", cid);
                        data.put("uid", uid);
                        new HttpPost().sendData("onReconnectingStart", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMediaRelayStatesChange(int state, String channelID) {

                }

                @Override
                public void onMediaRelayReceiveEvent(int event, int elapsedTime, String serverName) {

                }

                @Override
                public void onDisconnect(int reason) {
                    JSONObject data = new JSONObject();
                    try{
                        data.put("reason", reason);
                        new HttpPost().sendData("onDisconnect", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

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
                        data.put("uid", uid);
                        data.put("seiMsg", message);
                        new HttpPost().sendData("onRecvSEIMsg", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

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
                        // The numeric cid again, under "channelId".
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
                        data.put("isAudioBannedByServer", isAudioBannedByServer);
                        data.put("isVideoBannedByServer", isVideoBannedByServer);
                        new HttpPost().sendData("onMediaRightChange", data.toString(), channelId);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onApiCallExecuted(String apiName, int result, String sessionId) {

                }

            });

            // Success is reported once the callback has been installed. Nothing is sent if the
            // channel lookup failed.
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
            RelativeLayout rel = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.multi_render_layout, null);
            NERtcVideoView localSubVideoViewRoot = (NERtcVideoView) rel.findViewById(R.id.multi_small_render_view);
            // The SDK return code is forwarded. Nothing is sent if the channel lookup above
            // returned null.
            int ret = mChannle.setupLocalSubStreamVideoCanvas(localSubVideoViewRoot);
            InputTextUtil.sendResult(ret, "SubRoomSetupLocalSubStreamVideoCanvas", this.client);
        }
    }

    //切换房间
    @MockMethod(value = "SwitchChannel" )
    @Keep
    public void SwitchChannel(RemoteCommand command) {
        // A missing token or name is passed to the SDK as an empty string, and whatever it returns
        // is forwarded.
        String token = command.getString("token", "");
        String name = command.getString("channel_name", "");

        int ret = NERtcEx.getInstance().switchChannel(token, name);
        InputTextUtil.sendResult(ret, "SwitchChannel", this.client);
    }
}
