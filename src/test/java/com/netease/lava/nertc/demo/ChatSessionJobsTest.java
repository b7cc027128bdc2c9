package com.netease.lava.nertc.demo;

import static com.netease.lava.nertc.demo.CallScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The call screen's session jobs, each driven through the screen's own buttons and views after
 * joining: leaving, a remote user, the stream size, the panel, the statistics and the tools.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSessionJobsTest {

    private ActivityController<ChatActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        NERtcEx.getInstance().release();
    }

    @Test
    public void leaveButtonEndsTheCall() {
        ChatActivity chat = joined();
        button(chat, "离开房间").performClick();
        await(chat::isFinishing);
        assertTrue(chat.isFinishing());
        assertEquals(1, NERtcEx.getInstance().getConnectionState());
    }

    @Test
    public void backWhileJoinedEndsTheCall() {
        ChatActivity chat = joined();
        chat.onBackPressed();
        // finishing only follows the engine's onLeaveChannel
        assertFalse(chat.isFinishing());
        await(chat::isFinishing);
        assertTrue(chat.isFinishing());
        assertEquals(1, NERtcEx.getInstance().getConnectionState());
    }

    @Test
    public void remoteUserShowsInTheSmallViewAndCanBeSwapped() {
        ChatActivity chat = joined();
        View small = chat.findViewById(R.id.small_size_preview);
        TextView voice = button(chat, "订阅语音");
        TextView video = button(chat, "订阅视频");
        assertFalse(voice.isEnabled());
        assertFalse(video.isEnabled());

        NERtcChannel remote = remoteJoins(null);
        await(() -> voice.isEnabled() && video.isEnabled());
        assertTrue(voice.isEnabled());
        assertTrue(video.isEnabled());
        assertEquals(View.VISIBLE, small.getVisibility());
        assertTrue(ShadowToast.showedToast("onUserJoined: 2002"));

        // swapped: local video in the small view, so the remote user's video goes to the large one
        small.performClick();
        video.performClick();
        idle();
        assertEquals("取消订阅视频", video.getText().toString());
        video.performClick();
        idle();
        assertEquals(View.GONE, chat.findViewById(R.id.large_size_preview).getVisibility());
        assertEquals(View.VISIBLE, small.getVisibility());

        remote.enableLocalVideo(false);
        await(() -> small.getVisibility() == View.GONE);
        assertEquals(View.GONE, small.getVisibility());
        assertFalse(video.isEnabled());
        remote.leaveChannel();
        await(() -> ShadowToast.showedToast("onUserLeave uid: 2002 reason: 0"));
        assertTrue(ShadowToast.showedToast("onUserLeave uid: 2002 reason: 0"));
    }

    @Test
    public void longPressOnTheSmallViewPicksTheRemoteStreamSize() {
        ChatActivity chat = joined();
        remoteJoins(null);
        await(() -> chat.remoteUserId != 0);
        View small = chat.findViewById(R.id.small_size_preview);
        small.performLongClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.getListView();
        assertEquals("大流", list.getAdapter().getItem(0));
        // the low stream is the settings' default
        assertEquals(1, list.getCheckedItemPosition());
        list.performItemClick(list, 0, list.getAdapter().getItemId(0));
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappingTheLargePreviewSlidesTheControlPanel() {
        ChatActivity chat = joined();
        View panel = chat.findViewById(R.id.control_panel);
        View large = chat.findViewById(R.id.large_size_preview);
        assertTrue(panel.getHeight() > 0);
        tap(large);
        assertEquals(panel.getHeight(), panel.getTranslationY(), 0.5f);
        tap(large);
        assertEquals(0f, panel.getTranslationY(), 0.5f);
    }

    @Test
    public void tappingThePreviewClosesAnOpenAccompanimentPanelInsteadOfSliding() {
        ChatActivity chat = joined();
        View mix = chat.findViewById(R.id.audio_mix_layout);
        button(chat, "伴音").performClick();
        idle();
        assertEquals(View.VISIBLE, mix.getVisibility());
        tap(chat.findViewById(R.id.large_size_preview));
        assertEquals(View.GONE, mix.getVisibility());
        assertEquals(0f, chat.findViewById(R.id.control_panel).getTranslationY(), 0.5f);
    }

    @Test
    public void backBeforeJoiningClosesAtOnce() {
        ChatActivity chat = open();
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void statisticsFillTheStatsLinesAndThePrintButtonsLogThem() {
        ChatActivity chat = joined();
        TextView print = button(chat, "打印统计");
        TextView battery = button(chat, "打印电量");
        print.performClick();
        battery.performClick();
        idle();
        assertEquals("关闭打印", print.getText().toString());
        assertEquals("关闭电量", battery.getText().toString());
        TextView system = chat.findViewById(R.id.system_stats);
        await(() -> system.getText().length() > 0);
        assertTrue(system.getText().toString(), system.getText().toString().startsWith("tx: "));
        assertTrue(text(chat, R.id.network_send_stats).startsWith("network up: "));
        assertFalse(ShadowLog.getLogsForTag("DEMO_STATS").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("nertc_battery").isEmpty());
    }

    @Test
    public void statusShowsTheConnectionState() {
        ChatActivity chat = joined();
        button(chat, "当前状态").performClick();
        idle();
        assertEquals(" 当前连接状态 ： 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadLogStartsTheUpload() {
        ChatActivity chat = joined();
        button(chat, "上传日志").performClick();
        idle();
        assertEquals("日志上传中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apiTestCallsTheEngineAndItsMessageReachesTheRemoteUser() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.setting_common_auto_start_video), true)
                .commit();
        ChatActivity chat = joined();
        final String[] received = new String[1];
        remoteJoins(received);
        await(() -> chat.remoteUserId != 0);
        button(chat, "APITest").performClick();
        await(() -> received[0] != null);
        assertEquals("APICounterTest", received[0]);
    }

    @Test
    public void joinLeaveTestKeepsTheCall() {
        ChatActivity chat = joined();
        button(chat, "JoinLeaveTest").performClick();
        idle();
        assertFalse(chat.isFinishing());
        assertEquals(3, NERtcEx.getInstance().getConnectionState());
    }

    @Test
    public void crashButtonThrowsOnPurpose() {
        ChatActivity chat = joined();
        TextView crash = button(chat, "崩溃");
        assertThrows(ArithmeticException.class, crash::performClick);
    }

    private ChatActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("uid", 1001L).putExtra("channelName", "room1");
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        return controller.get();
    }

    /** Opens the call screen for room1 as user 1001 and joins through its start button. */
    private ChatActivity joined() {
        ChatActivity chat = open();
        idle();
        chat.findViewById(R.id.control_start).performClick();
        View panel = chat.findViewById(R.id.control_panel);
        await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, panel.getVisibility());
        return chat;
    }

    /**
     * A second channel of this process joins room1 as user 2002 with audio and video on; a SEI
     * message it receives goes into the given holder.
     */
    private static NERtcChannel remoteJoins(String[] sei) {
        NERtcChannel remote = NERtcEx.getInstance().createChannel("room1");
        if (sei != null) {
            remote.setChannelCallback((NERtcChannelCallback) Proxy.newProxyInstance(
                    NERtcChannelCallback.class.getClassLoader(), new Class<?>[]{NERtcChannelCallback.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("onRecvSEIMsg")) {
                            sei[0] = (String) args[1];
                        }
                        return null;
                    }));
        }
        remote.enableLocalAudio(true);
        remote.enableLocalVideo(true);
        assertEquals(0, remote.joinChannel(null, 2002));
        return remote;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // the panel slides by an animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
