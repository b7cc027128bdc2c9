package com.netease.lava.nertc.demo;

import static com.netease.lava.nertc.demo.CallScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.multiChannel.MultiChannelActivity;
import com.netease.lava.nertc.demo.service.ScreenShareService;
import com.netease.lava.nertc.demo.settings.CanvasWatermarkActivity;
import com.netease.lava.nertc.demo.settings.LocalVideoWatermarkActivity;
import com.netease.lava.nertc.foreground.ForegroundHost;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.yunxin.lite.model.LiteSDKConfig;
import com.netease.yunxin.lite.model.LiteSDKVideoCanvas;
import com.netease.yunxin.lite.util.CommonUtils;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The multi-channel screen's jobs, each driven through the screen's own buttons and dialogs: the
 * channel tabs, joining, the channel's media controls, its users and the tools.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiChannelJobsTest {

    private ActivityController<MultiChannelActivity> controller;
    private MultiChannelActivity screen;
    private HttpServer tokenServer;

    @After
    public void close() {
        if (controller != null && !screen.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        NERtcEx.getInstance().release();
        if (tokenServer != null) {
            tokenServer.stop(0);
        }
    }

    @Test
    public void privateServerAddressesGoToTheEngine() throws Exception {
        prefs().putString(string(R.string.setting_private_server), "{\"channelServer\":\"http://127.0.0.1:1/channel\"}").commit();
        open();
        java.lang.reflect.Field config = com.netease.yunxin.lite.LiteEngineCenter.class.getDeclaredField("sConfig");
        config.setAccessible(true);
        assertEquals("http://127.0.0.1:1/channel", ((LiteSDKConfig) config.get(null)).serverAddresses.channelServer);
        assertEquals("http://127.0.0.1:1/channel", screen.mChannelServer);
    }

    @Test
    public void addRoomOpensATabOnASubChannel() {
        ChannelFragment main = open();
        ChannelFragment sub = addChannel("room2");
        NERtcChannel channel = BaseFragment.sSubChannelMap.get("room2");
        assertNotNull(channel);
        assertTrue(sub.mRtcChannel == channel);
        assertNull(main.mRtcChannel);
        assertTrue(main.isHidden());
        ViewGroup tabs = screen.findViewById(R.id.channel_tabs);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(0).performClick();
        assertFalse(main.isHidden());
        assertTrue(sub.isHidden());
    }

    @Test
    public void shortTokenRoomJoinsWithTheTokenServersToken() throws Exception {
        open();
        tokenServer();
        screen.findViewById(R.id.btn_add_perm_channel).performClick();
        confirmName("room3");
        await(() -> page("room3") != null);
        ChannelFragment sub = page("room3");
        assertTrue(sub.mToken.startsWith("1001."));
        press(sub, "加入本房间");
        await(() -> sub.mJoinedChannel);
        assertTrue(sub.mJoinedChannel);
    }

    @Test
    public void destroyRoomDropsTheTabAndItsChannel() {
        ChannelFragment main = open();
        ChannelFragment sub = addChannel("room2");
        press(sub, "销毁房间");
        assertNull(page("room2"));
        assertFalse(BaseFragment.sSubChannelMap.containsKey("room2"));
        assertFalse(main.isHidden());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.channel_tabs)).getChildCount());
    }

    @Test
    public void channelButtonJoinsAndLeavesEachChannel() {
        ChannelFragment main = joined();
        ChannelFragment sub = addChannel("room2");
        press(sub, "加入本房间");
        await(() -> sub.mJoinedChannel);
        assertTrue(ShadowToast.showedToast("joinChannel success: room2"));
        press(sub, "离开本房间");
        await(() -> !sub.mJoinedChannel);
        assertFalse(sub.mJoinedChannel);
        assertTrue(main.mJoinedChannel);
        assertEquals("加入本房间", button(sub, "加入本房间").getText().toString());
    }

    @Test
    public void roleButtonOfASubChannelSwitchesThatChannel() {
        joined();
        ChannelFragment sub = addChannel("room2");
        press(sub, "加入本房间");
        await(() -> sub.mJoinedChannel);
        TextView role = sub.getView().findViewById(R.id.btn_role);
        role.performClick();
        await(() -> ShadowToast.showedToast("onClientRoleChange: 0 -> 1"));
        assertTrue(sub.mIsAudience);
        assertEquals("切主播", role.getText().toString());
        assertNotNull(button(sub, "切主播"));
    }

    @Test
    public void connectionStateShowsInAToast() {
        ChannelFragment main = joined();
        press(main, "当前状态");
        assertEquals(" 当前连接状态 ： 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void releaseSdkClosesTheScreen() {
        ChannelFragment main = joined();
        press(main, "直接释放SDK");
        assertTrue(screen.isFinishing());
        assertEquals("直接释放SDK", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheCallbackTheJoinIsNotReported() {
        ChannelFragment main = open();
        press(main, "取消回调");
        press(main, "加入本房间");
        await(() -> NERtcEx.getInstance().getConnectionState() == 3);
        assertEquals(3, NERtcEx.getInstance().getConnectionState());
        assertFalse(main.mJoinedChannel);
        assertEquals("设置回调", button(main, "设置回调").getText().toString());
    }

    @Test
    public void localAudioAndItsPublishingFollowTheButtons() {
        ChannelFragment main = joined();
        press(main, "打开语音");
        assertTrue(main.mUserSelf.isAudioStarted);
        press(main, "停止发布");
        assertFalse(main.mUserSelf.isAudioPublished);
        assertNotNull(button(main, "发布音频"));
    }

    @Test
    public void subStreamAudioShowsItsStateOnTheLocalView() {
        ChannelFragment main = joined();
        press(main, "开音频辅流");
        assertEquals("subAudio: start:true mute:false", main.mUserSelf.subAudioView.getText().toString());
        press(main, "Mute音频辅流");
        assertEquals("subAudio: start:true mute:true", main.mUserSelf.subAudioView.getText().toString());
    }

    @Test
    public void earMonitorShowsItsPanel() {
        ChannelFragment main = joined();
        press(main, "耳返开");
        assertEquals(View.VISIBLE, main.mAudioLoopbackLayout.getVisibility());
        press(main, "耳返关");
        assertEquals(View.GONE, main.mAudioLoopbackLayout.getVisibility());
    }

    @Test
    public void voiceChangerDialogSetsThePreset() {
        ChannelFragment main = joined();
        press(main, "变声");
        AlertDialog dialog = dialog();
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals(2, main.audioEffectPreset);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void audioDumpStartsWithTheChosenTypeAndStops() {
        ChannelFragment main = joined();
        press(main, "录音开");
        dialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("录音开始 ret : 0", ShadowToast.getTextOfLatestToast());
        press(main, "录音关");
        assertEquals("录音结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localVideoGoesToTheLocalView() {
        ChannelFragment main = joined();
        press(main, "打开视频");
        assertTrue(main.mUserSelf.isVideoStarted);
        assertEquals(View.VISIBLE, ((View) main.mUserSelf.renderView.getRenderer()).getVisibility());
        assertNotNull(button(main, "关闭视频"));
    }

    @Test
    public void previewIsRefusedWhileJoined() {
        ChannelFragment main = open();
        press(main, "开启预览");
        assertEquals("开启预览, ret : 0", ShadowToast.getTextOfLatestToast());
        press(main, "关闭预览");
        press(main, "加入本房间");
        await(() -> main.mJoinedChannel);
        press(main, "开启预览");
        assertEquals("先离开房间再开关预览", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainWatermarkButtonOpensTheWatermarkScreen() {
        ChannelFragment main = open();
        press(main, "视频主流水印");
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocalVideoWatermarkActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("main_video", false));
        press(main, "视频辅流水印");
        assertFalse(shadowOf(screen).getNextStartedActivity().getBooleanExtra("main_video", true));
    }

    @Test
    public void userListSubscribesARemoteUsersVideo() {
        ChannelFragment main = joined();
        NERtcChannel remote = remoteJoins(2002, null);
        await(() -> main.mRemoteUserMap.size() == 1);
        press(main, "用户列表");
        View row = main.mUserRecyclerView.getLayoutManager().findViewByPosition(0);
        row.findViewById(R.id.cb_video).performClick();
        row.findViewById(R.id.btn_user_confirm).performClick();
        idle();
        BaseFragment.MultiChatUser user = main.mRemoteUserMap.get(2002);
        assertTrue(user.isVideoSubscribed);
        assertNotNull(user.renderView);
        assertEquals(View.GONE, main.mUserRecyclerView.getVisibility());
        remote.leaveChannel();
        await(() -> main.mRemoteUserMap.size() == 0);
        assertEquals(0, main.mRemoteUserMap.size());
    }

    @Test
    public void remoteUsersMenuPicksTheStreamSize() {
        prefs().putBoolean(string(R.string.setting_common_auto_subscribe_video), true).commit();
        ChannelFragment main = joined();
        remoteJoins(2002, null);
        await(() -> main.mRemoteUserMap.size() == 1 && main.mRemoteUserMap.valueAt(0).renderView != null);
        BaseFragment.MultiChatUser user = main.mRemoteUserMap.valueAt(0);
        user.renderView.performLongClick();
        dialog().getListView().performItemClick(null, 1, 1);
        assertEquals(NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow, user.subscribeStreamType);
        user.screenView.performLongClick();
        dialog().getListView().performItemClick(null, 2, 2);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(2002L, intent.getLongExtra("uid", -1));
        assertFalse(intent.getBooleanExtra("mainStream", true));
    }

    @Test
    public void selfMenuOpensTheLocalCanvasWatermark() {
        ChannelFragment main = joined();
        main.mUserSelf.renderView.performLongClick();
        dialog().getListView().performItemClick(null, 1, 1);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CanvasWatermarkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0L, intent.getLongExtra("uid", -1));
        assertTrue(intent.getBooleanExtra("mainStream", false));
    }

    @Test
    public void canvasWatermarkOfASubChannelIsDrawnOnItsLocalView() {
        open();
        ChannelFragment sub = addChannel("room2");
        press(sub, "加入本房间");
        await(() -> sub.mJoinedChannel);
        press(sub, "打开视频");
        sub.mUserSelf.renderView.performLongClick();
        dialog().getListView().performItemClick(null, 1, 1);
        CanvasWatermarkActivity watermark = Robolectric.buildActivity(CanvasWatermarkActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        watermark.findViewById(R.id.water_layout_add_text).performClick();
        ((EditText) watermark.findViewById(R.id.water_text_content)).setText("room2 me");
        watermark.findViewById(R.id.water_layout_save).performClick();
        // the sub channel's engine draws the text over the local video
        ViewGroup view = (ViewGroup) sub.mUserSelf.renderView.getRenderer();
        await(() -> view.getChildCount() == 2);
        assertEquals("room2 me", ((TextView) view.getChildAt(1)).getText().toString());
    }

    @Test
    public void sendDataReachesTheRemoteUser() {
        ChannelFragment main = joined();
        NERtcChannel remote = remoteJoins(2002, null);
        await(() -> main.mRemoteUserMap.size() == 1);
        remote.subscribeRemoteData(true, 1001);
        main.getView().findViewById(R.id.btn_start_data).performClick();
        ((EditText) main.getView().findViewById(R.id.et_send_data)).setText("hello");
        main.getView().findViewById(R.id.btn_send_data).performClick();
        idle();
        assertEquals("send结果 ：0", ShadowToast.getTextOfLatestToast());
        main.getView().findViewById(R.id.btn_stop_data).performClick();
        main.getView().findViewById(R.id.btn_send_data).performClick();
        idle();
        assertEquals("send结果 ：30005", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mediaRelayStartsWithTheTokenServersToken() throws Exception {
        ChannelFragment main = joined();
        AlertDialog dialog = startRelay(main);
        assertTrue(ShadowToast.showedToast("startChannelMediaRelay ret : 0"));
        dialog.findViewById(R.id.btn_relay_stop).performClick();
        assertEquals("stop success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitRoomListStopsTheChannelsRelay() throws Exception {
        ChannelFragment main = joined();
        startRelay(main);
        press(main, "退出房间列表");
        await(() -> ShadowToast.showedToast("onMediaRelayStatesChange: 0 room9"));
        assertTrue(ShadowToast.showedToast("onMediaRelayStatesChange: 0 room9"));
    }

    @Test
    public void foregroundServiceButtonClosesAndOpensTheKeepAliveService() {
        ForegroundHost host = new ForegroundHost();
        ChannelFragment main = open();
        assertNotNull(host.sync());
        press(main, "关闭前台服务");
        assertNull(host.sync());
        press(main, "打开前台服务");
        assertEquals("ForegroundKit init ret : 0", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.sync());
        assertNotNull(button(main, "关闭前台服务"));
    }

    @Test
    public void videoDenoiseButtonSetsTheEngineParameter() throws Exception {
        ChannelFragment main = joined();
        press(main, "开启视频降噪");
        java.lang.reflect.Field passThrough = com.netease.yunxin.lite.LiteEngineCenter.class.getDeclaredField("sPassThroughParameters");
        passThrough.setAccessible(true);
        assertTrue(((org.json.JSONObject) passThrough.get(null)).getBoolean("engine.video.enable_video_denoise"));
        assertNotNull(button(main, "关闭视频降噪"));
    }

    @Test
    public void lastMileProbeStartsFromItsDialog() {
        ChannelFragment main = open();
        press(main, "开始测速");
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.et_expected_uplink_bitrate)).setText("1000000");
        ((EditText) dialog.findViewById(R.id.et_expected_downlink_bitrate)).setText("1000000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("startLastmileProbeTest: 0"));
        assertNotNull(button(main, "停止测速"));
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("onLastmileProbeResult"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onLastmileProbeResult"));
    }

    @Test
    public void directCallDialogFillsTheDefaultsAndCalls() {
        ChannelFragment main = open();
        press(main, "发起直呼");
        AlertDialog dialog = dialog();
        dialog.findViewById(R.id.btn_dc_defaults).performClick();
        assertEquals("057100000000", ((EditText) dialog.findViewById(R.id.et_dc_callee)).getText().toString());
        assertEquals("room1", ((EditText) dialog.findViewById(R.id.et_dc_channel)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_dc_token)).setText("token");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("directCallStartCall ret : 0"));
        press(main, "挂断直呼");
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("onDirectCallHangupWithReason"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onDirectCallHangupWithReason"));
    }

    @Test
    public void settingsAreReadAgainOnReturn() {
        ChannelFragment main = open();
        press(main, "设置");
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        prefs().putString(string(R.string.setting_audio_volume_callback_interval), "500").commit();
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(500, main.audioVolumeIndicationInterval);
    }

    @Test
    public void voiceBeautifierPitchAndReverbReachTheEngine() {
        ChannelFragment main = joined();
        press(main, "美声");
        dialog().getListView().performItemClick(null, 1, 1);
        assertEquals(1, main.voiceBeautifierPreset);
        press(main, "语音语调");
        assertEquals(View.VISIBLE, main.getView().findViewById(R.id.voice_pitch_setting_layout).getVisibility());
        ((EditText) main.getView().findViewById(R.id.edt_voice_pitch_value)).setText("1.5");
        main.getView().findViewById(R.id.tx_voice_pitch).performClick();
        idle();
        assertEquals("设置结果 ：0", ShadowToast.getTextOfLatestToast());
        ((EditText) main.getView().findViewById(R.id.et_reverb_wet_gain)).setText("0.5");
        press(main, "设置混响");
        assertEquals("设置结果 ：0", ShadowToast.getTextOfLatestToast());
        press(main, "均衡器");
        ((EditText) main.getView().findViewById(R.id.edt_eq_band)).setText("3");
        ((EditText) main.getView().findViewById(R.id.edt_eq_gain)).setText("5");
        press(main, "设置均衡");
        assertEquals("设置结果 ：0", ShadowToast.getTextOfLatestToast());
        press(main, "PCM 变声关");
        press(main, "PCM 采集变声");
        assertNotNull(button(main, "PCM 播放变声"));
    }

    @Test
    public void volumePanelsSetTheVolumes() {
        ChannelFragment main = joined();
        press(main, "房间音量");
        View panel = main.getView().findViewById(R.id.room_volume_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((android.widget.SeekBar) panel.findViewById(R.id.volume_seekbar)).setProgress(50);
        assertEquals("房间音量 50", ((TextView) panel.findViewById(R.id.volume_text)).getText().toString());
        press(main, "采集音量");
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, main.getView().findViewById(R.id.audio_record_layout).getVisibility());
    }

    @Test
    public void cameraButtonsSwitchZoomAndLight() {
        ChannelFragment main = joined();
        press(main, "打开视频");
        await(() -> NERtcEx.getInstance().isCameraZoomSupported());
        press(main, "相机放大");
        await(() -> NERtcEx.getInstance().getCameraCurrentZoom() == 2);
        assertEquals(2, NERtcEx.getInstance().getCameraCurrentZoom());
        press(main, "相机最大缩放比例");
        assertEquals("相机最大缩放比例: 10", ShadowToast.getTextOfLatestToast());
        press(main, "切换摄像头");
        assertTrue(main.mSwitchCamera);
        press(main, "选择摄像头");
        dialog().findViewById(R.id.btn_camera_ok).performClick();
        idle();
        assertEquals("你选择的是:前置摄像头", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subStreamVideoGoesToTheLocalScreenView() {
        ChannelFragment main = joined();
        press(main, "开启辅流视频");
        assertTrue(main.mUserSelf.isScreenStarted);
        assertEquals(View.VISIBLE, ((View) main.mUserSelf.screenView.getRenderer()).getVisibility());
        press(main, "辅流预览镜像");
        // the sub stream's view asks the engine to mirror it (mode 1)
        assertEquals(1, ((java.util.Map<?, ?>) engine("mMirrorMode")).get(3));
    }

    @Test
    public void canvasesOfTheLocalAndTheRemoteUserSwap() {
        prefs().putBoolean(string(R.string.setting_common_auto_subscribe_video), true).commit();
        ChannelFragment main = joined();
        press(main, "本地画布给远端");
        assertEquals("远端用户数量不是1", ShadowToast.getTextOfLatestToast());
        remoteJoins(2002, null);
        await(() -> main.mRemoteUserMap.size() == 1 && main.mRemoteUserMap.valueAt(0).renderView != null);
        BaseFragment.MultiChatUser user = main.mRemoteUserMap.valueAt(0);
        press(main, "本地画布给远端");
        // the engine's local main canvas is now the remote user's view, and the remote one the local view
        LiteSDKVideoCanvas canvas = (LiteSDKVideoCanvas) ((java.util.Map<?, ?>) engine("mLocalCanvas")).get(2);
        assertEquals(CommonUtils.getHashCode(user.renderView.getRenderer()), canvas.renderHashCode);
        LiteSDKVideoCanvas remote = (LiteSDKVideoCanvas) ((java.util.Map<?, ?>) engine("mRemoteCanvas")).get("2002_2");
        assertNotNull(remote);
        assertEquals(CommonUtils.getHashCode(main.mUserSelf.renderView.getRenderer()), remote.renderHashCode);
        assertNotNull(button(main, "复原画布"));
    }

    @Test
    public void tappingTheLocalViewSwapsItsStreams() {
        ChannelFragment main = joined();
        main.mUserSelf.renderView.performClick();
        assertTrue(main.mUserSelf.isChangeView);
        assertTrue(main.getUserRender(main.mUserSelf, false) == main.mUserSelf.screenView);
        assertFalse(main.ZOrderMediaOverlay);
    }

    @Test
    public void volumeIndicationShowsTheLocalVolume() {
        ChannelFragment main = joined();
        press(main, "打开语音");
        press(main, "开启实时音量");
        assertTrue(main.mVolumeIndication);
        TextView volume = main.mUserSelf.layout.findViewById(R.id.tv_volume);
        await(() -> volume.getText().toString().startsWith("音量 "));
        assertTrue(volume.getText().toString().startsWith("音量 "));
    }

    @Test
    public void joinLeaveTestLeavesAndJoinsAgain() {
        ChannelFragment main = joined();
        press(main, "JoinLeaveTest");
        await(() -> !main.mJoinedChannel);
        assertFalse(main.mJoinedChannel);
        // the join follows a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> main.mJoinedChannel);
        assertTrue(main.mJoinedChannel);
    }

    @Test
    public void screenRecordingSharesTheScreenOnTheSubStream() {
        ChannelFragment main = joined();
        press(main, "屏幕录制开");
        grantProjection();
        await(() -> ShadowToast.showedToast("屏幕录制开 ret : 0"));
        assertTrue(ShadowToast.showedToast("屏幕录制开 ret : 0"));
        assertNotNull(button(main, "屏幕录制关"));
        // leaving the channel ends the share
        press(main, "离开本房间");
        assertNull(engine("mScreenCapturer"));
    }

    @Test
    @Config(shadows = HostAudioManager.class)
    public void audioShareRecordsTheSystemAudio() {
        ChannelFragment main = joined();
        press(main, "音频共享开");
        grantProjection();
        assertTrue(ShadowToast.showedToast("音频共享开 ret : 0"));
        press(main, "音频共享关");
        assertEquals("音频共享关 ret : 0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogsOfTheChannelOpen() {
        ChannelFragment main = joined();
        press(main, "推流配置");
        assertNotNull(main.getChildFragmentManager().findFragmentByTag("live_setting"));
        press(main, "房间切换");
        assertNotNull(main.getChildFragmentManager().findFragmentByTag("switch_channel"));
        press(main, "允许订阅音频");
        assertNotNull(main.getChildFragmentManager().findFragmentByTag("subscribe_only_by"));
    }

    @Test
    public void switchedChannelStaysJoinedOnThePage() throws Exception {
        ChannelFragment main = joined();
        tokenServer();
        long channelId = main.mChannelId;
        press(main, "房间切换");
        View dialog = main.getChildFragmentManager().findFragmentByTag("switch_channel").getView();
        ((EditText) dialog.findViewById(R.id.et_channel_name)).setText("room5");
        dialog.findViewById(R.id.btn_switch_channel).performClick();
        await(() -> main.mJoinedChannel && main.mChannelId != channelId);
        assertTrue(main.mChannelId != channelId);
        assertNotNull(button(main, "离开本房间"));
    }

    @Test
    public void highPriorityUserIsSetFromItsDialog() {
        ChannelFragment main = joined();
        press(main, "设置高优先级用户");
        AlertDialog dialog = dialog();
        findEdit(dialog.getWindow().getDecorView()).setText("2002");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("setRemoteHighPriorityAudioStream ret : 0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolButtonsReportTheirResults() {
        ChannelFragment main = joined();
        press(main, "上传日志");
        assertEquals("日志上传中...", ShadowToast.getTextOfLatestToast());
        press(main, "打印统计");
        assertTrue(main.printStatsLog);
        press(main, "展示统计");
        TextView stats = main.getView().findViewById(R.id.tv_stats);
        assertEquals(View.VISIBLE, stats.getVisibility());
        await(() -> stats.getText().length() > 0);
        assertTrue(stats.getText().toString().contains("NERtcStats"));
        press(main, "自定义上报");
        assertEquals("reportCustomEvent ret : 0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void muteButtonsMuteTheDevicesAndTheSpeakerRoute() {
        ChannelFragment main = joined();
        press(main, "muteMic");
        assertTrue(NERtcEx.getInstance().isRecordDeviceMute());
        press(main, "muteSpeaker");
        assertTrue(NERtcEx.getInstance().isPlayoutDeviceMute());
        boolean speaker = NERtcEx.getInstance().isSpeakerphoneOn();
        press(main, speaker ? "关闭扬声器" : "打开扬声器");
        assertEquals(!speaker, NERtcEx.getInstance().isSpeakerphoneOn());
    }

    @Test
    public void virtualBackgroundFollowsTheSettings() {
        prefs().putString(string(R.string.setting_virtual_background_source_type_key), "1")
                .putString(string(R.string.setting_virtual_background_color_key), "#00ff00").commit();
        ChannelFragment main = joined();
        assertTrue(main.mEnableVirtualBackground);
        assertEquals(0x00ff00, main.mVirtualBackgroundSource.color);
        press(main, "打开视频");
        press(main, "设置虚拟背景");
        await(() -> ShadowToast.showedToast("onVirtualBackgroundSourceEnabled: true 0"));
        assertTrue(ShadowToast.showedToast("onVirtualBackgroundSourceEnabled: true 0"));
    }

    @Test
    public void videoCorrectionShowsItsRegionAndApplies() {
        ChannelFragment main = joined();
        press(main, "开启视频矫正");
        assertEquals(View.VISIBLE, main.mUserSelf.videoCorrectionRegion.getVisibility());
        press(main, "应用矫正");
        assertEquals("setVideoCorrectionConfig ret : 0", ShadowToast.getTextOfLatestToast());
        assertNotNull(engine("mVideoCorrectionConfig"));
        press(main, "清除矫正效果");
        assertNull(engine("mVideoCorrectionConfig"));
    }

    @Test
    public void audioRecordingWritesTheFileNamedInSettings() {
        prefs().putString(string(R.string.setting_audio_record_file_name_key), "channel.wav").commit();
        ChannelFragment main = joined();
        press(main, "音频录制增强");
        press(main, "停止录制增强");
        java.io.File file = new java.io.File(screen.getExternalFilesDir("audio_record"), "channel.wav");
        await(file::exists);
        assertTrue(file.exists());
    }

    @Test
    public void focusDialogRefusesEmptyValues() {
        ChannelFragment main = joined();
        press(main, "打开视频");
        await(() -> NERtcEx.getInstance().isCameraFocusSupported());
        press(main, "相机对焦");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("参数不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void externalVideoPushesTheYuvFileFrames() throws Exception {
        yuvFile();
        ChannelFragment main = joined();
        press(main, "外部视频开");
        await(() -> ((java.util.Map<?, ?>) engine("mLastFrames")).get(2) != null);
        assertNotNull(((java.util.Map<?, ?>) engine("mLastFrames")).get(2));
        press(main, "外部视频关");
        assertEquals(false, ((java.util.Map<?, ?>) engine("mExternalVideoSource")).get(2));
    }

    @Test
    public void selfMenuSnapshotsTheLocalVideo() throws Exception {
        yuvFile();
        ChannelFragment main = joined();
        press(main, "外部视频开");
        await(() -> ((java.util.Map<?, ?>) engine("mLastFrames")).get(2) != null);
        main.mUserSelf.renderView.performLongClick();
        dialog().getListView().performItemClick(null, 0, 0);
        await(() -> ShadowToast.showedToast("截图成功 0: 16x16"));
        assertTrue(ShadowToast.showedToast("截图成功 0: 16x16"));
    }

    /** A 16x16 YUV file of four frames as the settings' external video. */
    private static void yuvFile() throws Exception {
        java.io.File yuv = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "in.yuv");
        java.nio.file.Files.write(yuv.toPath(), new byte[16 * 16 * 3 / 2 * 4]);
        prefs().putString(string(R.string.setting_external_video_path_key), yuv.getAbsolutePath())
                .putString(string(R.string.setting_external_video_width_key), "16")
                .putString(string(R.string.setting_external_video_height_key), "16")
                .putString(string(R.string.setting_external_video_fps_key), "10").commit();
    }

    @Test
    public void externalSubStreamAudioRefusesAMissingFile() {
        ChannelFragment main = joined();
        press(main, "开辅流外部音频");
        assertEquals("非法外部音频参数，Sample：0 Channel: 0", ShadowToast.getTextOfLatestToast());
        assertNotNull(button(main, "开辅流外部音频"));
    }

    @Test
    public void audioCallbackCountsTheCapturedFrames() throws InterruptedException {
        ChannelFragment main = joined();
        press(main, "打开语音");
        press(main, "打开音频回调");
        assertEquals("setAudioFrameObserver ret : 0", ShadowToast.getTextOfLatestToast());
        // real time: the engine captures from its own thread
        Thread.sleep(300);
        press(main, "关闭音频回调");
        assertTrue(ShadowToast.getTextOfLatestToast(), !ShadowToast.getTextOfLatestToast().endsWith(": 0"));
    }

    @Test
    public void decodeAndQosObserversAreSetAndCleared() {
        ChannelFragment main = joined();
        press(main, "开解码前回调");
        assertEquals("setPreDecodeObserver ret : 0", ShadowToast.getTextOfLatestToast());
        press(main, "关解码前回调");
        press(main, "设置QOS回调");
        assertEquals("setVideoEncoderQosObserver ret : 0", ShadowToast.getTextOfLatestToast());
        assertNotNull(button(main, "取消QOS回调"));
    }

    private static EditText findEdit(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    /** The system's screen-capture consent: the projection request comes back accepted. */
    private void grantProjection() {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, projectionConsent());
        idle();
    }

    /** 设定房间列表: relays the page's channel to room9 with a token from the token server; returns the dialog. */
    private AlertDialog startRelay(ChannelFragment main) throws Exception {
        tokenServer();
        press(main, "设定房间列表");
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.et_relay_channel)).setText("room9");
        dialog.findViewById(R.id.btn_relay_start).performClick();
        await(() -> ShadowToast.showedToast("startChannelMediaRelay ret : 0"));
        return dialog;
    }

    private void tokenServer() throws Exception {
        tokenServer = TokenServer.start(0);
        screen.mGetTokenUrl = "http://127.0.0.1:" + tokenServer.getAddress().getPort() + "/token";
    }

    /** Opens the multi-channel screen on room1 as user 1001; returns the main channel's page. */
    private ChannelFragment open() {
        cameras();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ScreenShareService.class),
                Robolectric.setupService(ScreenShareService.class).onBind(new Intent()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiChannelActivity.class)
                .putExtra("uid", 1001L).putExtra("channelName", "room1");
        controller = Robolectric.buildActivity(MultiChannelActivity.class, intent).setup();
        screen = controller.get();
        return page("room1");
    }

    private ChannelFragment joined() {
        ChannelFragment main = open();
        press(main, "加入本房间");
        await(() -> main.mJoinedChannel);
        assertTrue(main.mJoinedChannel);
        return main;
    }

    private ChannelFragment page(String name) {
        return (ChannelFragment) screen.getSupportFragmentManager().findFragmentByTag(name);
    }

    private ChannelFragment addChannel(String name) {
        screen.findViewById(R.id.btn_add_channel).performClick();
        confirmName(name);
        return page(name);
    }

    private static void confirmName(String name) {
        idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_channel_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(ChannelFragment page, String text) {
        button(page, text).performClick();
        idle();
    }

    /** The page's first view showing the text. */
    private static TextView button(ChannelFragment page, String text) {
        TextView found = find(page.getView(), text);
        assertNotNull("no button " + text, found);
        return found;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
