package com.netease.lava.nertc.demo;

import static com.netease.lava.nertc.demo.CallScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.lava.nertc.demo.settings.CanvasWatermarkActivity;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.yunxin.lite.model.LiteSDKMediaCryptoConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The multi-user room's jobs, each driven through the screen's own buttons, views and dialogs, with
 * remote users joining from other channels of this process.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiChatJobsTest {

    private ActivityController<MultiChatActivity> controller;
    private HttpServer tokenServer;

    @Before
    public void giveCameras() {
        cameras();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (tokenServer != null) {
            tokenServer.stop(0);
        }
        NERtcEx.getInstance().release();
    }

    @Test
    public void joinShowsRemoteUsersUpToTheSettingAndLeaveClearsThem() {
        prefs().putBoolean(string(R.string.setting_common_auto_subscribe_video), true)
                .putString(string(R.string.setting_multi_mode_users_key), "2").commit();
        MultiChatActivity room = joined();
        ViewGroup views = room.findViewById(R.id.remote_user_views);
        remoteJoins(2002, null);
        remoteJoins(2003, null);
        await(() -> ShadowToast.showedToast("最多显示 2 人"));
        // the local user and one remote user, with its main and sub-stream views
        assertEquals(2, views.getChildCount());
        assertTrue(ShadowToast.showedToast("onUserJoined: 2003"));

        button(room, "离开房间").performClick();
        await(() -> views.getChildCount() == 0);
        assertEquals(0, views.getChildCount());
        assertFalse(room.mJoinedChannel);
        assertFalse(room.isFinishing());
        assertEquals("加入房间", button(room, "加入房间").getText().toString());
    }

    @Test
    public void userListSubscribesTheCheckedStreams() {
        MultiChatActivity room = joined();
        remoteJoins(2002, null);
        await(() -> room.mUserRecyclerView.getAdapter().getItemCount() == 1);
        button(room, "用户列表").performClick();
        RecyclerView list = room.mUserRecyclerView;
        assertEquals(View.VISIBLE, list.getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("2002", ((TextView) row.findViewById(R.id.user_id)).getText().toString());
        ((CheckBox) row.findViewById(R.id.user_video)).setChecked(true);
        ((CheckBox) row.findViewById(R.id.user_screen)).setChecked(true);
        row.findViewById(R.id.user_subscribe).performClick();

        assertEquals(View.GONE, list.getVisibility());
        assertEquals(2, ((ViewGroup) room.findViewById(R.id.remote_user_views)).getChildCount());
        // the main (2) and sub (3) streams of user 2002
        assertEquals(new HashSet<>(Arrays.asList("2002_2", "2002_3")), engine("mRemoteVideoSubscribed"));
    }

    @Test
    public void longPressOnARemoteUserPicksItsStreamSize() {
        prefs().putBoolean(string(R.string.setting_common_auto_subscribe_video), true).commit();
        MultiChatActivity room = joined();
        ViewGroup views = room.findViewById(R.id.remote_user_views);
        remoteJoins(2002, null);
        await(() -> views.getChildCount() == 2);
        views.getChildAt(0).performLongClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // the settings' stream size (low) is checked; the high stream is picked
        assertEquals(1, items.getCheckedItemPosition());
        assertEquals("订阅大流", items.getAdapter().getItem(0));
        items.performItemClick(items, 0, items.getAdapter().getItemId(0));
        idle();
        assertFalse(dialog.isShowing());
        views.getChildAt(0).performLongClick();
        idle();
        assertEquals(NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh.ordinal(),
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void longPressOnTheLocalViewTakesASnapshot() throws IOException {
        // the local frames come from a YUV file through the external video source
        File yuv = new File(RuntimeEnvironment.getApplication().getFilesDir(), "in.yuv");
        try (FileOutputStream out = new FileOutputStream(yuv)) {
            out.write(new byte[16 * 16 * 3 / 2 * 4]);
        }
        prefs().putString(string(R.string.setting_external_video_path_key), yuv.getAbsolutePath())
                .putString(string(R.string.setting_external_video_width_key), "16")
                .putString(string(R.string.setting_external_video_height_key), "16")
                .putString(string(R.string.setting_external_video_fps_key), "10").commit();
        MultiChatActivity room = joined();
        button(room, "外部视频开").performClick();
        room.findViewById(R.id.local_video_view).performLongClick();
        idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        await(() -> ((Map<?, ?>) engine("mLastFrames")).get(2) != null);
        items.performItemClick(items, 0, items.getAdapter().getItemId(0));
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("截图"));
        assertEquals("截图成功 uid: 1001 16x16", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subStreamMenuTakesTheRemoteUsersSnapshot() {
        prefs().putBoolean(string(R.string.setting_common_auto_subscribe_video), true).commit();
        MultiChatActivity room = joined();
        ViewGroup views = room.findViewById(R.id.remote_user_views);
        NERtcChannel remote = remoteJoins(2002, null);
        // the remote user sends one 16x16 frame on its sub stream
        remote.setExternalVideoSource(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, true);
        NERtcVideoFrame frame = new NERtcVideoFrame();
        frame.format = NERtcVideoFrame.Format.I420;
        frame.data = new byte[16 * 16 * 3 / 2];
        frame.width = 16;
        frame.height = 16;
        frame.strideY = 16;
        frame.strideU = 8;
        frame.strideV = 8;
        assertTrue(remote.pushExternalVideoFrame(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, frame));
        await(() -> views.getChildCount() == 2);
        views.getChildAt(1).performLongClick();
        idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items, 0, items.getAdapter().getItemId(0));
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("截图"));
        assertEquals("截图成功 uid: 2002 16x16", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subStreamMenuOpensTheCanvasWatermarkWhichReachesTheUsersView() {
        prefs().putBoolean(string(R.string.setting_common_auto_subscribe_video), true).commit();
        MultiChatActivity room = joined();
        ViewGroup views = room.findViewById(R.id.remote_user_views);
        NERtcChannel remote = remoteJoins(2002, null);
        await(() -> views.getChildCount() == 2);
        // the remote user shares its screen: the room subscribes its sub stream into the user's sub-stream view
        remote.enableLocalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, true);
        await(() -> engine("mRemoteVideoSubscribed").toString().contains("2002_3"));
        ViewGroup subStreamView = (ViewGroup) views.getChildAt(1);
        subStreamView.performLongClick();
        idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items, 1, items.getAdapter().getItemId(1));
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(2002L, started.getLongExtra("uid", 0));
        assertFalse(started.getBooleanExtra("mainStream", true));

        CanvasWatermarkActivity screen = Robolectric.buildActivity(CanvasWatermarkActivity.class, started).setup().get();
        screen.findViewById(R.id.water_layout_add_text).performClick();
        ((EditText) screen.findViewById(R.id.water_text_content)).setText("hello");
        screen.findViewById(R.id.water_layout_save).performClick();
        // the engine hands the config to the view's LiteSurfaceView, which draws the text over the video
        await(() -> subStreamView.getChildCount() == 2);
        assertEquals("hello", ((TextView) subStreamView.getChildAt(1)).getText().toString());
    }

    @Test
    public void howlingInTheSentAudioIsCounted() throws Exception {
        // a loud 1 kHz tone sent as external audio: feedback as the engine hears it
        File pcm = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tone.pcm");
        ByteBuffer tone = ByteBuffer.allocate(48000 * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 48000; i++) {
            tone.putShort((short) (20000 * Math.sin(2 * Math.PI * 1000 * i / 48000)));
        }
        Files.write(pcm.toPath(), tone.array());
        prefs().putString(string(R.string.setting_external_audio_path_key), pcm.getAbsolutePath())
                .putString(string(R.string.setting_external_audio_sample_rate_key), "48000")
                .putString(string(R.string.setting_external_audio_channel_key), "1").commit();
        MultiChatActivity room = joined();
        button(room, "外部音频开").performClick();
        TextView info = room.findViewById(R.id.room_extra_info);
        // the source pushes 10 ms frames by the system clock, which the test moves on
        for (int i = 0; i < 100 && info.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // real time for the source's thread and the engine's answer
            Thread.sleep(10);
            idle();
        }
        assertEquals("啸叫检测 ： true , total_count : 1", info.getText().toString());
    }

    @Test
    public void joinLeaveTestJoinsAndLeavesFiveTimes() {
        MultiChatActivity room = open();
        button(room, "JoinLeaveTest").performClick();
        // joined, left, joined... half a second apart on the system clock, which the test moves on
        for (int i = 0; i < 10; i++) {
            int state = i % 2 == 0 ? 3 : 1;
            await(() -> NERtcEx.getInstance().getConnectionState() == state);
            assertEquals(state, NERtcEx.getInstance().getConnectionState());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        await(() -> ShadowToast.shownToastCount() == 5);
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals("joinChannel success", ShadowToast.getTextOfLatestToast());
        assertFalse(room.mJoinedChannel);
        assertEquals(1, NERtcEx.getInstance().getConnectionState());
    }

    @Test
    public void mediaRelayStartsAndStopsFromItsDialog() {
        MultiChatActivity room = joined();
        button(room, "设定房间列表").performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.relay_channel_name)).setText("room2");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.showedToast("onMediaRelayStatesChange state: 2 channel: room2"));
        assertTrue(ShadowToast.showedToast("startChannelMediaRelay ret: 0"));
        assertTrue(ShadowToast.showedToast("onMediaRelayStatesChange state: 2 channel: room2"));

        button(room, "设定房间列表").performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.relay_stop).performClick();
        await(() -> ShadowToast.showedToast("onMediaRelayStatesChange state: 0 channel: room2"));
        assertTrue(ShadowToast.showedToast("stop success"));
        assertTrue(ShadowToast.showedToast("onMediaRelayStatesChange state: 0 channel: room2"));
    }

    @Test
    public void superResolutionToggles() {
        MultiChatActivity room = joined();
        button(room, "开启超分").performClick();
        idle();
        assertEquals(true, engine("mSuperResolution"));
        button(room, "关闭超分").performClick();
        idle();
        assertEquals(false, engine("mSuperResolution"));
    }

    @Test
    public void roleSwitchMakesTheUserAnAudienceMember() {
        MultiChatActivity room = joined();
        button(room, "切观众").performClick();
        await(() -> ShadowToast.showedToast("onClientRoleChange old: 0 new: 1"));
        assertEquals(1, buttons(room, "切主播").size());
    }

    @Test
    public void previewShowsTheCameraBeforeJoining() {
        MultiChatActivity room = open();
        button(room, "开启预览").performClick();
        idle();
        assertEquals(1, buttons(room, "关闭预览").size());
        button(room, "关闭预览").performClick();
        idle();
        assertEquals(1, buttons(room, "开启预览").size());
    }

    @Test
    public void statsCanBeHidden() {
        MultiChatActivity room = joined();
        TextView stats = room.findViewById(R.id.system_stats);
        await(() -> stats.getText().toString().startsWith("tx: "));
        button(room, "隐藏统计").performClick();
        idle();
        assertEquals(View.GONE, stats.getVisibility());
    }

    @Test
    public void audioCallbackCountsTheEngineFrames() {
        prefs().putBoolean(string(R.string.setting_common_auto_start_audio), true).commit();
        MultiChatActivity room = joined();
        button(room, "打开音频回调").performClick();
        TextView stats = room.findViewById(R.id.system_stats);
        await(() -> stats.getText().toString().contains("音频回调 record: ") && !stats.getText().toString().contains("record: 0 "));
        assertTrue(stats.getText().toString(), stats.getText().toString().matches("(?s).*音频回调 record: [1-9].*"));
    }

    @Test
    public void directCallIsPlacedHungUpAndReleased() {
        MultiChatActivity room = joined();
        button(room, "发起直呼").performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.direct_call_callee)).setText("13800000000");
        ((EditText) dialog.findViewById(R.id.direct_call_token)).setText("token");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.showedToast("onDirectStartCall code: 0 "));
        assertTrue(ShadowToast.showedToast("directCallStartCall ret: 0"));
        button(room, "挂断直呼").performClick();
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("onDirectCallHangupWithReason"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onDirectCallHangupWithReason"));
        button(room, "DirectRelease").performClick();
        // the released engine has no call to hang up
        button(room, "挂断直呼").performClick();
        idle();
        assertEquals("DirectCallHangup ret : 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushConfigOpensItsDialogAndRoomSwitchMovesTheRoomWithATokenFromTheSetServer() throws Exception {
        MultiChatActivity room = joined();
        button(room, "推流配置").performClick();
        idle();
        assertNotNull(room.getSupportFragmentManager().findFragmentByTag("live_setting"));

        tokenServer = TokenServer.start(0);
        prefs().putString(string(R.string.setting_token_server_key),
                "http://127.0.0.1:" + tokenServer.getAddress().getPort() + "/token").commit();
        remoteJoins(2003, null);
        assertEquals(0, NERtcEx.getInstance().createChannel("room2").joinChannel(null, 2002));
        await(() -> room.mUserRecyclerView.getAdapter().getItemCount() == 1);
        button(room, "房间切换").performClick();
        idle();
        DialogFragment dialog = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("switch_channel");
        ((EditText) dialog.getView().findViewById(R.id.et_channel_name)).setText("room2");
        dialog.getView().findViewById(R.id.btn_switch_channel).performClick();
        await(() -> ShadowToast.showedToast("切换房间：room2 ret:0"));
        assertTrue(ShadowToast.showedToast("切换房间：room2 ret:0"));
        assertFalse(dialog.isAdded());
        assertEquals("room2", engine("mChannelName"));
        // room2's user replaces room1's in the list
        await(() -> room.mUserRecyclerView.getAdapter().getItemCount() == 1 && ShadowToast.showedToast("onUserJoined: 2002"));
        RecyclerView list = room.mUserRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("2002", ((TextView) list.getChildAt(0).findViewById(R.id.user_id)).getText().toString());
    }

    @Test
    public void encryptionSetBackToNoneInSettingsIsDisabledOnReturn() {
        prefs().putString(string(R.string.setting_gm_encrypt_key), "0")
                .putString(string(R.string.setting_gm_encrypt_key_key), "secret").commit();
        MultiChatActivity room = open();
        assertTrue(((LiteSDKMediaCryptoConfig) engine("mCrypto")).enable);
        button(room, "设置").performClick();
        Intent intent = shadowOf(room).getNextStartedActivityForResult().intent;
        prefs().putString(string(R.string.setting_gm_encrypt_key), "-1").commit();
        shadowOf(room).receiveResult(intent, Activity.RESULT_OK, null);
        assertFalse(((LiteSDKMediaCryptoConfig) engine("mCrypto")).enable);
    }

    private MultiChatActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiChatActivity.class)
                .putExtra("uid", 1001L).putExtra("channelName", "room1");
        controller = Robolectric.buildActivity(MultiChatActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** Opens the room for room1 as user 1001 and joins through its join button. */
    private MultiChatActivity joined() {
        MultiChatActivity room = open();
        button(room, "加入房间").performClick();
        await(() -> room.mJoinedChannel);
        assertTrue(room.mJoinedChannel);
        ShadowToast.reset();
        return room;
    }
}
