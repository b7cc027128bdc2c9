package com.netease.lava.nertc.demo.mockServer;
import android.support.annotation.Keep;
import android.util.Log;

import common.util.text.helper.InputTextUtil;
import com.netease.lava.nertc.demo.external.ExternalPCMAudioSource;
import com.netease.lava.nertc.demo.external.ExternalTextureVideoSource;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig.NERtcCaptureExtraRotation;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.yunxin.lite.util.StringUtils;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类通过定义规定格式的方法来测试功能
 *          注意
 *          1、通过在方法上添加 {@link MockMethod } 注解，注解值为触发命令的关键字；
 *          2、使用 {@link Keep} 注解，防止方法被优化；
 *          3、方法参数类型为 {@link RemoteCommand}，代表带参数调用
 *          4、具体参数的获取通过 {@link RemoteCommand} 的内部方法获取
 */
public class AutomatorServiceImpl {
    private final RemoteClient client;
    /**
     * These flags are static and nothing in this class clears them. Each format report is
     * therefore sent once per process, even after a new observer is set or another instance is
     * created.
     */
    private static boolean isMixingFrameSet;

    private static boolean isPlaybackFrameBeforeMixingSet;
    private static boolean isPlaybackFrameSet;
    private static boolean isRecordFrameSet;
    private static boolean isRecordSubStreamFrameSet;



    // 外部音频源
    private ExternalPCMAudioSource mExternalAudioSource;

    /**
     * Each stream is opened on the first frame of its kind and is never closed in this class. One
     * file per callback kind per instance collects every later frame.
     */
    private FileOutputStream pcmCallbackPlaybackDump = null;
    private FileOutputStream pcmCallbackRecordDump = null;
    private FileOutputStream pcmCallbackRecordSubStreamDump = null;
    private FileOutputStream pcmCallbackPlaybackBeforeMixingDump = null;
    private FileOutputStream pcmCallbackMixingDump = null;

    @Keep
    @MockMethod("PushExternalAudioFrame")
    public void pushExternalAudioFrame(RemoteCommand remoteCommand) {
        // A missing key sends -1 straight to the SDK for sample rate or channels.
        int sampleRate = remoteCommand.getInt("sample_rate", -1);
        int channels = remoteCommand.getInt("channels", -1);
        String filePath = remoteCommand.getString("path", "");
        boolean enable = remoteCommand.getBoolean("enable", false);
        // On enable the SDK is switched over before the source starts pushing. On disable it is
        // switched back before the source stops.
        if (enable) {
            NERtcEx.getInstance().setExternalAudioSource(true, sampleRate, channels);
            // A new source replaces the field without touching the one already stored there.
            mExternalAudioSource = new ExternalPCMAudioSource(0, filePath, sampleRate, channels);
            mExternalAudioSource.start();
        } else {
            NERtcEx.getInstance().setExternalAudioSource(false, sampleRate, channels);
            // Disabling without an earlier enable still reaches the SDK and still replies 0.
            if (mExternalAudioSource != null) {
                mExternalAudioSource.stop();
                mExternalAudioSource = null;
            }
        }
        // The reply is always 0, and the SDK return value is not reported.
        int code = 0;
        InputTextUtil.sendResult(code, "PushExternalAudioFrame", client);
    }

    @Keep
    @MockMethod("PullExternalAudioFrame")
    public void pullExternalAudioFrame(RemoteCommand remoteCommand) {
        int sampleRate = remoteCommand.getInt("sample_rate", -1);
        int channels = remoteCommand.getInt("channels", -1);
        // 10ms 的 16 位 PCM 数据长度
        int length=sampleRate/1000*2*channels*10;
        // Integer division happens first, so only whole samples per millisecond count. 48000 Hz
        // stereo gives 48*2*2*10 = 1920 bytes, and 44100 Hz stereo gives 44*2*2*10 = 1760. With
        // the -1 defaults, -1/1000 is 0 and the buffer is empty. A negative length makes
        // allocateDirect throw.
        ByteBuffer buffer = ByteBuffer.allocateDirect(length);
        InputTextUtil.sendResult(NERtcEx.getInstance().pullExternalAudioFrame(buffer,length),"PushExternalAudioFrame",client);


    }


    @Keep
    @MockMethod("PushExternalSubStreamAudioFrame")
    public void pushExternalSubStreamAudioFrame(RemoteCommand remoteCommand) {
        int sampleRate = remoteCommand.getInt("sample_rate", -1);
        int channels = remoteCommand.getInt("channels", -1);
        String filePath = remoteCommand.getString("path", "");
        boolean enable = remoteCommand.getBoolean("enable", false);
        if (enable) {
            NERtcEx.getInstance().setExternalSubStreamAudioSource(true, sampleRate, channels);
            // This shares mExternalAudioSource with PushExternalAudioFrame. Disabling either
            // command stops whichever source was stored last.
            mExternalAudioSource = new ExternalPCMAudioSource(0, filePath, sampleRate, channels,true);
            mExternalAudioSource.start();
        } else {
            NERtcEx.getInstance().setExternalSubStreamAudioSource(false, sampleRate, channels);
            if (mExternalAudioSource != null) {
                mExternalAudioSource.stop();
                mExternalAudioSource = null;
            }
        }
        int code = 0;
        // As with the main stream, the reply is always 0 whatever the SDK returned.
        InputTextUtil.sendResult(code, "PushExternalSubStreamAudioFrame", client);
    }

    @Keep
    @MockMethod("PushExternalVideoFrame")
    public void pushExternalVideoFrame(RemoteCommand remoteCommand) {
        // Any exception from building or starting the source is reported as "-1".
        try {
            String videoFilePath = remoteCommand.getString("file_path", "");
            // The source is not kept in a field, so no command here can stop it later.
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

        // Reporting state is reset only if release() returns without throwing. Otherwise the flags
        // keep their values and "-1" is sent.
        try {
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
        // This callback runs after the synchronous result below has already been sent. Its task id
        // and error code go through HttpPost, not to client.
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
        // The reply carries only the immediate return of removeLiveStreamTask, not the final
        // deletion result.
        InputTextUtil.sendResult(NERtcEx.getInstance().removeLiveStreamTask(task_id,deleteLiveTaskCallback),"RemoveLiveStreamTask",client);


    }

    @Keep
    @MockMethod("ResumeAllEffects")
    public void resumeAllEffects(RemoteCommand remoteCommand) {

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

        // Effect id defaults to 1 when the command omits it.
        int effectId= remoteCommand.getInt("effect_id",0x1);
       InputTextUtil.sendResultCode(NERtcEx.getInstance().resumeEffect(effectId),"ResumeEffect",client);

    }

    @Keep
    @MockMethod("SendSEIMsg")
    public void sendSEIMsg(RemoteCommand remoteCommand) {

        // An absent seiMsg is sent as an empty string.
        String seiMsg = remoteCommand.getString("seiMsg", "");

        InputTextUtil.sendResult(NERtcEx.getInstance().sendSEIMsg(seiMsg),"SendSEIMsg",client);
    }

    @Keep
    @MockMethod("SetAudioFrameObserver")
    public void setAudioFrameObserver(RemoteCommand remoteCommand) {


        // timestamp and uid are captured once and only used as parts of the dump file names.
        String ts = remoteCommand.getString("timestamp", "");

        String uid = remoteCommand.getString("uid","");
        NERtcEx.getInstance().setAudioFrameObserver(new NERtcAudioFrameObserver() {
            @Override
            public void onRecordFrame(NERtcAudioFrame neRtcAudioFrame) {
                JSONObject jsonObject=new JSONObject();


                try {
                    // The format is reported only for the first record frame after process start.
                    if (!isRecordFrameSet) {
                        jsonObject.put("channels", neRtcAudioFrame.getFormat().getChannels());
                        jsonObject.put("sample_rate", neRtcAudioFrame.getFormat().getSampleRate());
                        HttpPost httpPost = new HttpPost();
                        httpPost.sendData("onAudioFrameDidRecord", jsonObject.toString(), null);
                        isRecordFrameSet = true;
                    }
                    // The name is fixed from the first frame's format. Frames that arrive later in
                    // another format still go into the same file.
                    if (pcmCallbackRecordDump==null){
                        pcmCallbackRecordDump=createPCMDump("Record_"+uid+"_"+
                                neRtcAudioFrame.getFormat().getChannels()+"_"+
                                neRtcAudioFrame.getFormat().getSampleRate()+"_"+ts);
                    }
                    // If the dump cannot be opened, the frame is dropped. The field stays null, so
                    // the next frame tries to open it again.
                    if (pcmCallbackRecordDump==null)return;
                    // get() advances the frame buffer's position to its limit. Reading the data a
                    // second time after this would yield no bytes.
                    byte[] bytes = new byte[neRtcAudioFrame.getData().remaining()];
                    neRtcAudioFrame.getData().get(bytes);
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

            // Sub-stream frames before mixing are neither reported nor dumped.
            @Override
            public void onPlaybackSubStreamAudioFrameBeforeMixingWithUserID(long l, NERtcAudioFrame neRtcAudioFrame, long cid) {
            }

            // This overload and the one taking cid share one flag and one dump file. Frames from
            // every remote user go into the same file, and only the first user's uid is reported.
            @Override
            public void onPlaybackAudioFrameBeforeMixingWithUserID(long l, NERtcAudioFrame neRtcAudioFrame) {
                JSONObject jsonObject=new JSONObject();


                try {
                    if (!isPlaybackFrameBeforeMixingSet) {
                        jsonObject.put("uid",l);
                        jsonObject.put("channels", neRtcAudioFrame.getFormat().getChannels());
                        jsonObject.put("sample_rate", neRtcAudioFrame.getFormat().getSampleRate());
                        HttpPost httpPost = new HttpPost();
                        httpPost.sendData("onPlaybackAudioFrameBeforeMixing", jsonObject.toString(), null);
                        isPlaybackFrameBeforeMixingSet = true;
                    }
                    if (pcmCallbackPlaybackBeforeMixingDump==null){
                        // The file name uses the uid from the command, not the frame's user id l.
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
        // "0" is sent right after registration. The SDK's return value is not checked.
        client.sendMessage(RemoteCommand.toString("SetAudioFrameObserver", "0"));
    }

    @Keep
    @MockMethod("SetAudioMixingPlaybackVolume")
    public void setAudioMixingPlaybackVolume(RemoteCommand remoteCommand) {

        // Volume defaults to 100 when absent. The same default applies to the send volume.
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

        int audioProfile = remoteCommand.getInt("audioProfile", 0);
        // The "audioScene" value is passed as the scenario argument. Both values default to 0.
        int secnario_mode= remoteCommand.getInt("audioScene",0);
        InputTextUtil.sendResult(NERtcEx.getInstance().setAudioProfile(audioProfile,secnario_mode),"SetAudioProfile",client);
    }

    @Keep
    @MockMethod("SetAudioSubscribeOnlyBy")
    public void setAudioSubscribeOnlyBy(RemoteCommand remoteCommand) {

        String uids= remoteCommand.getString("uids","");
        int result=0;
        if (StringUtils.isNotBlank(uids)){


            // split drops trailing empty strings, so "1,2," yields two ids and "," yields none.
            // Elements are not trimmed: "1, 2" or ",1" makes parseLong throw, and nothing here
            // catches it.
            String[] idsString=uids.split(",");
            long[]ids=new long[idsString.length];


            if (idsString.length>0){
            for (int i=0;i<idsString.length;i++){
                ids[i]=Long.parseLong(idsString[i]);
            }}

            // An input of "," is not blank but gives an empty array, so the SDK is never called
            // and the reply stays 0.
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
        neRtcCameraCaptureConfig.captureWidth=remoteCommand.getInt("width",0);
        neRtcCameraCaptureConfig.captureHeight=remoteCommand.getInt("height",0);
        // 1, 2 and 3 select clockwise 90, 180 and anticlockwise 90. Zero, a missing key or any
        // other value falls back to the default rotation.
        int rotation_index=remoteCommand.getInt("extraRotation",0);
        NERtcCaptureExtraRotation rotation;
        if (rotation_index!=0)
        switch (rotation_index){
            case 0:rotation=NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_DEFAULT;break;
            case 1:rotation=NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_CLOCKWISE_90;break;
            case 2:rotation=NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_180;break;
            case 3:rotation=NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_ANTICLOCKWISE_90;break;
            default:rotation=NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_DEFAULT;break;
        } else
            rotation=NERtcCaptureExtraRotation.CAPTURE_EXTRA_ROTATION_DEFAULT;
            // Width and height default to 0 when the command omits them.
            neRtcCameraCaptureConfig.extraRotation=rotation;
        InputTextUtil.sendResult(NERtcEx.getInstance().setCameraCaptureConfig(neRtcCameraCaptureConfig),"SetCameraCaptureConfig",client);
    }

    @Keep
    @MockMethod("SetCameraExposurePosition")
    public void setCameraExposurePosition(RemoteCommand remoteCommand) {

        try {
            // Both coordinates default to 0.2. A failure inside this block replies "-1" instead of
            // the SDK code.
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
        // Unlike the exposure command, there is no catch here, so an exception propagates to the
        // caller.
        float position_x = remoteCommand.getFloat("position_x",0.2f);
        float position_y = remoteCommand.getFloat("position_y",0.2f);
        InputTextUtil.sendResult(NERtcEx.getInstance().setCameraFocusPosition(position_x,position_y),"SetCameraFocusPosition",client);
    }

    @Keep
    @MockMethod("SetCameraTorchOn")
    public void setCameraTorchOn(RemoteCommand remoteCommand) {


        // Always passes true, so this command can only switch the torch on.
        InputTextUtil.sendResult(NERtcEx.getInstance().setCameraTorchOn(true),"SetCameraTorchOn",client);
    }





}
