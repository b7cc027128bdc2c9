package com.netease.lava.nertc.demo;

import static com.netease.lava.nertc.demo.CallScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.netease.lava.nertc.demo.settings.LiveSettingDialogFragment;
import com.netease.lava.nertc.demo.settings.SetSubscribeOnlyByDialogFragment;
import com.netease.lava.nertc.demo.settings.SwitchChannelDialogFragment;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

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
 * The dialogs the multi-user and multi-channel screens open (live stream, subscribe-only-by,
 * switch channel), each made by its own newInstance and shown on the 1v1 call screen joined to
 * room1 as user 1001 (the openers' buttons are run in MultiChatJobsTest and MultiChannelJobsTest);
 * and the launcher's last-mile network test.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private ActivityController<ChatActivity> controller;
    private HttpServer tokenServer;

    @Before
    public void freshEngine() {
        // a test class before this one may leave the engine joined
        NERtcEx.getInstance().release();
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
    public void switchChannelGetsATokenFromTheSetServerAndSwitchesTheRoom() throws Exception {
        ChatActivity chat = joined();
        tokenServer = TokenServer.start(0);
        prefs().putString(string(R.string.setting_token_server_key),
                "http://127.0.0.1:" + tokenServer.getAddress().getPort() + "/token").commit();
        DialogFragment dialog = SwitchChannelDialogFragment.newInstance(
                DemoTokenService.getTokenUrl(chat), Config.getAppkey(), 1001);
        View view = show(chat, dialog);
        ((EditText) view.findViewById(R.id.et_channel_name)).setText("room2");
        view.findViewById(R.id.btn_switch_channel).performClick();
        await(() -> ShadowToast.showedToast("切换房间：room2 ret:0"));
        assertTrue(ShadowToast.showedToast("切换房间：room2 ret:0"));
        assertFalse(dialog.isAdded());

        // the screen is in room2 now: a user joining room2 reaches it
        NERtcChannel remote = NERtcEx.getInstance().createChannel("room2");
        assertEquals(0, remote.joinChannel(null, 2002));
        await(() -> ShadowToast.showedToast("onUserJoined: 2002"));
        assertTrue(ShadowToast.showedToast("onUserJoined: 2002"));
    }

    @Test
    public void switchChannelNeedsARoomNameAndARefusedTokenSwitchesNothing() throws Exception {
        ChatActivity chat = joined();
        tokenServer = TokenServer.start(0);
        String url = "http://127.0.0.1:" + tokenServer.getAddress().getPort() + "/token";
        // no app key: the token server refuses the request
        DialogFragment dialog = SwitchChannelDialogFragment.newInstance(url, "", 1001);
        View view = show(chat, dialog);
        view.findViewById(R.id.btn_switch_channel).performClick();
        assertEquals("请输入房间名", ShadowToast.getTextOfLatestToast());

        ((EditText) view.findViewById(R.id.et_channel_name)).setText("room2");
        view.findViewById(R.id.btn_switch_channel).performClick();
        await(() -> "获取Token失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取Token失败", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        // still in room1
        NERtcChannel remote = NERtcEx.getInstance().createChannel("room1");
        assertEquals(0, remote.joinChannel(null, 2002));
        await(() -> ShadowToast.showedToast("onUserJoined: 2002"));
        assertTrue(ShadowToast.showedToast("onUserJoined: 2002"));
    }

    @Test
    public void liveStreamTaskIsAddedUpdatedAndRemovedWithItsImagesAndUsers() {
        ChatActivity chat = joined();
        LiveSettingDialogFragment live = LiveSettingDialogFragment.newInstance();
        live.show(new ArrayList<>(Arrays.asList(1001L)), chat.getSupportFragmentManager(), "live");
        idle();
        // the form is filled 100 ms after the view is built
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View view = live.getView();
        // the background images of assets/live_stream_imgs.json and a widget for the user
        assertEquals(2, ((ListView) view.findViewById(R.id.lv_images)).getAdapter().getCount());
        CheckBox userVideo = view.findViewById(R.id.cb_sub_video);
        assertEquals("uid : 1001", ((TextView) view.findViewById(R.id.tv_user_id)).getText().toString());
        userVideo.setChecked(true);
        ((EditText) view.findViewById(R.id.edt_task_id)).setText("task1");
        ((EditText) view.findViewById(R.id.edt_task_url)).setText("rtmp://127.0.0.1/live/1");
        ((EditText) view.findViewById(R.id.edt_main_width)).setText("640");
        ((EditText) view.findViewById(R.id.edt_main_height)).setText("360");

        view.findViewById(R.id.btn_add_task).performClick();
        TextView log = view.findViewById(R.id.tv_log);
        await(() -> log.getText().toString().contains("Add Live , task : task1 , err : 0"));
        assertTrue(log.getText().toString().contains("Add Live , task : task1 , err : 0"));
        RadioGroup tasks = view.findViewById(R.id.rg_all_added_task);
        assertEquals(1, tasks.getChildCount());
        NERtcLiveStreamTaskInfo task = (NERtcLiveStreamTaskInfo) tasks.getChildAt(0).getTag();
        assertEquals("rtmp://127.0.0.1/live/1", task.url);
        assertEquals(640, task.layout.width);
        assertEquals(2, task.layout.backgroundImgList.size());
        assertEquals("file:///android_asset/waters/water2.png", task.layout.backgroundImgList.get(1).url);
        assertEquals(1001L, task.layout.userTranscodingList.get(0).uid);
        assertTrue(task.layout.userTranscodingList.get(0).videoPush);

        ((EditText) view.findViewById(R.id.edt_main_width)).setText("1280");
        view.findViewById(R.id.btn_update_task).performClick();
        await(() -> log.getText().toString().contains("Update Live , task : task1 , err : 0"));
        assertEquals(1280, ((NERtcLiveStreamTaskInfo) tasks.getChildAt(0).getTag()).layout.width);

        view.findViewById(R.id.btn_delete_task).performClick();
        await(() -> log.getText().toString().contains("Delete Live , task : task1 , err : 0"));
        assertEquals(0, tasks.getChildCount());
        // removed: updating it again is refused by the engine
        view.findViewById(R.id.btn_update_task).performClick();
        await(() -> log.getText().toString().contains("Update Live , task : task1 , err : 30005"));
        assertTrue(log.getText().toString().contains("Update Live , task : task1 , err : 30005"));
    }

    @Test
    public void liveStreamTaskWithoutAUrlIsRefused() {
        ChatActivity chat = joined();
        LiveSettingDialogFragment live = LiveSettingDialogFragment.newInstance();
        live.show(new ArrayList<>(Arrays.asList(1001L)), chat.getSupportFragmentManager(), "live");
        idle();
        View view = live.getView();
        ((EditText) view.findViewById(R.id.edt_task_url)).setText("");
        view.findViewById(R.id.btn_add_task).performClick();
        assertEquals("调用添加推流任务失败 ： ret : 30003", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RadioGroup) view.findViewById(R.id.rg_all_added_task)).getChildCount());
    }

    @Test
    public void thePushUrlIsFilledByAQrCodeScan() {
        ChatActivity chat = joined();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LiveSettingDialogFragment live = LiveSettingDialogFragment.newInstance();
        live.show(new ArrayList<>(Arrays.asList(1001L)), chat.getSupportFragmentManager(), "live");
        idle();
        live.getView().findViewById(R.id.img_qr_code_scanner).performClick();
        Intent request = shadowOf(chat).getNextStartedActivity();
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", request.getComponent().getClassName());
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "rtmp://127.0.0.1/live/scanned"));
        idle();
        assertEquals("rtmp://127.0.0.1/live/scanned",
                ((EditText) live.getView().findViewById(R.id.edt_task_url)).getText().toString());
    }

    @Test
    public void subscribeOnlyByTheSelectedUsersAndThenByAll() {
        ChatActivity chat = joined();
        DialogFragment dialog = SetSubscribeOnlyByDialogFragment.newInstance("room1",
                new ArrayList<>(Arrays.asList("2002", "2003")), SetSubscribeOnlyByDialogFragment.AUDIO_TYPE);
        View view = show(chat, dialog);
        view.findViewById(R.id.btn_allow_select).performClick();
        assertEquals("没有选中任何人", ShadowToast.getTextOfLatestToast());

        RecyclerView list = view.findViewById(R.id.list_all_uid_list);
        list.measure(0, 0);
        list.layout(0, 0, 800, 800);
        assertEquals(2, list.getChildCount());
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_selected)).setChecked(true);
        view.findViewById(R.id.btn_allow_select).performClick();
        assertEquals("允许部分人订阅：ret:0", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("2003"), SetSubscribeOnlyByDialogFragment.sChannelSelectUidMap.get("room1"));

        view.findViewById(R.id.btn_allow_all).performClick();
        assertEquals("允许所有人订阅：ret:0", ShadowToast.getTextOfLatestToast());
        assertTrue(SetSubscribeOnlyByDialogFragment.sChannelSelectUidMap.get("room1").isEmpty());

        // a fresher uid list handed in before the view is made keeps the dialog's channel
        SetSubscribeOnlyByDialogFragment fresher = SetSubscribeOnlyByDialogFragment.newInstance("room1",
                new ArrayList<>(), SetSubscribeOnlyByDialogFragment.AUDIO_TYPE);
        fresher.updateUidList(new ArrayList<>(Arrays.asList("2004")));
        show(chat, fresher).findViewById(R.id.btn_allow_all).performClick();
        assertFalse(SetSubscribeOnlyByDialogFragment.sChannelSelectUidMap.containsKey(null));
    }

    @Test
    public void theLaunchersNetworkTestProbesAndRefusesABadBitrate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_lastmile_probe).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText up = dialog.findViewById(R.id.et_expected_uplink_bitrate);
        EditText down = dialog.findViewById(R.id.et_expected_downlink_bitrate);
        up.setText("50");
        down.setText("500000");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("startLastmileProbeTest: 30003", ShadowToast.getTextOfLatestToast());

        up.setText("500000");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("startLastmileProbeTest: 0", ShadowToast.getTextOfLatestToast());
        TextView result = dialog.findViewById(R.id.tv_probe_result);
        await(() -> result.getText().length() > 0);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_probe_quality)).getText().toString().startsWith("last mile quality: "));
        assertTrue(result.getText().toString().startsWith("state:1 rtt:"));
        assertTrue(result.getText().toString().contains("up: lost:0%"));

        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    private static View show(ChatActivity chat, DialogFragment dialog) {
        dialog.show(chat.getSupportFragmentManager(), "dialog");
        idle();
        return dialog.getView();
    }

    /** The call screen for room1 as user 1001, joined through its start button. */
    private ChatActivity joined() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("uid", 1001L).putExtra("channelName", "room1");
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = controller.get();
        idle();
        chat.findViewById(R.id.control_start).performClick();
        View panel = chat.findViewById(R.id.control_panel);
        await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, panel.getVisibility());
        return chat;
    }
}
