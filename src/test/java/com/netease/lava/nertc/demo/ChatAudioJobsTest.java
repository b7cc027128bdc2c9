package com.netease.lava.nertc.demo;

import static com.netease.lava.nertc.demo.CallScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.lava.nertc.demo.service.ScreenShareService;
import com.netease.lava.nertc.sdk.NERtcEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The audio, recording, screen-share and external-source jobs of the 1v1 call screen, driven
 * through its own buttons and panels.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAudioJobsTest {

    private ActivityController<ChatActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        NERtcEx.getInstance().release();
    }

    @Test
    public void accompanimentPlaysThePanelFileAndResetsWhenItEnds() throws IOException {
        File wav = writeWav(new File(context().getCacheDir(), "mix.wav"), 1500);
        prefs().putString(string(R.string.setting_audio_mix_path_key), wav.getAbsolutePath())
                .putBoolean(string(R.string.setting_audio_mix_play_key), true).commit();
        ChatActivity chat = openAndJoin();
        button(chat, "伴音").performClick();
        idle();
        View panel = chat.findViewById(R.id.audio_mix_layout);
        assertPanelPlaysAndResets(panel, "伴音");
    }

    @Test
    public void soundEffectPlaysThePanelFileAndResetsWhenItEnds() throws IOException {
        File wav = writeWav(new File(context().getCacheDir(), "effect.wav"), 1500);
        prefs().putString(string(R.string.setting_audio_effect_path_key_first), wav.getAbsolutePath())
                .putBoolean(string(R.string.setting_audio_effect_play_key_first), true).commit();
        ChatActivity chat = openAndJoin();
        button(chat, "音效").performClick();
        idle();
        View panel = chat.findViewById(R.id.audio_effect_layout);
        assertPanelPlaysAndResets(panel, "音效");
    }

    @Test
    public void earMonitorShowsItsPanelAndTurnsEarbackOn() {
        ChatActivity chat = open();
        button(chat, "耳返开").performClick();
        idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.audio_loopback_layout).getVisibility());
        assertEquals(true, engine("mEarback"));
        button(chat, "耳返关").performClick();
        idle();
        assertEquals(View.GONE, chat.findViewById(R.id.audio_loopback_layout).getVisibility());
        assertEquals(false, engine("mEarback"));
    }

    @Test
    public void captureAndPlaybackVolumeSlidersReachTheEngine() {
        ChatActivity chat = open();
        button(chat, "采集音量").performClick();
        idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.audio_record_layout).getVisibility());
        drag(chat.findViewById(R.id.audio_record_volume_seekbar), 60);
        assertEquals(60, engine("mRecordingVolume"));
        assertEquals("60", text(chat.findViewById(R.id.audio_record_volume)));

        button(chat, "播放音量").performClick();
        idle();
        assertEquals(View.GONE, chat.findViewById(R.id.audio_record_layout).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.audio_playout_layout).getVisibility());
        drag(chat.findViewById(R.id.audio_playout_volume_seekbar), 30);
        assertEquals(30, engine("mPlaybackVolume"));
    }

    @Test
    public void voiceChangeModeCyclesAndHandsFramesToTheObserver() {
        ChatActivity chat = openAndJoin();
        button(chat, "NOW:变声关").performClick();
        idle();
        assertNotNull(engine("mAudioFrameObserver"));
        // the engine hands its recorded frames (20 ms) to the observer, which shifts them
        // through SoundTouch
        await(() -> engine("mAudioFrameTask") != null);
        pause(100);
        button(chat, "NOW:采集变声").performClick();
        idle();
        button(chat, "NOW:播放变声").performClick();
        idle();
        assertNotNull(engine("mAudioFrameObserver"));
        button(chat, "NOW:采播变声").performClick();
        idle();
        assertNotNull(button(chat, "NOW:变声关"));
        assertNull(engine("mAudioFrameObserver"));
    }

    @Test
    public void voiceChangerDialogSetsThePresetPicked() {
        ChatActivity chat = open();
        button(chat, "变声").performClick();
        idle();
        AlertDialog dialog = pick(2);
        assertEquals(2, engine("mAudioEffectPreset"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void voiceBeautifierDialogSetsThePresetPicked() {
        ChatActivity chat = open();
        button(chat, "美声").performClick();
        idle();
        AlertDialog dialog = pick(1);
        assertEquals(1, engine("mVoiceBeautifierPreset"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void voicePitchIsSetFromItsPanel() {
        ChatActivity chat = open();
        button(chat, "语音语调").performClick();
        idle();
        View panel = chat.findViewById(R.id.voice_pitch_setting_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((EditText) panel.findViewById(R.id.edt_voice_pitch_value)).setText("1.5");
        panel.findViewById(R.id.tx_voice_pitch).performClick();
        idle();
        assertEquals("设置结果 ：0", ShadowToast.getTextOfLatestToast());
        assertEquals(1.5, engine("mVoicePitch"));
    }

    @Test
    public void aVoicePitchOfOnlyAPointShowsTheToastInsteadOfCrashing() {
        ChatActivity chat = open();
        button(chat, "语音语调").performClick();
        idle();
        View panel = chat.findViewById(R.id.voice_pitch_setting_layout);
        ((EditText) panel.findViewById(R.id.edt_voice_pitch_value)).setText(".");
        panel.findViewById(R.id.tx_voice_pitch).performClick();
        idle();
        assertEquals("请输入语音语调值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void equalizerBandSliderReachesTheEngine() {
        ChatActivity chat = open();
        button(chat, "均衡器").performClick();
        idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.audio_customized_eq_layout).getVisibility());
        drag(chat.findViewById(R.id.frequency_1k_equalization_seekbar), 20);
        assertEquals("5", text(chat.findViewById(R.id.frequency_1k_equalization)));
        assertEquals(5, ((Map<?, ?>) engine("mEqualization")).get(5));
    }

    @Test
    public void audioDumpWritesADumpFile() {
        ChatActivity chat = openAndJoin();
        button(chat, "录音开").performClick();
        idle();
        assertEquals("录音开始", ShadowToast.getTextOfLatestToast());
        pause(200);
        button(chat, "录音关").performClick();
        idle();
        assertEquals("录音结束", ShadowToast.getTextOfLatestToast());
        File dir = new File(context().getExternalFilesDir(null), "log");
        File[] dumps = dir.listFiles((d, name) -> name.startsWith("audio_dump_"));
        assertNotNull(dumps);
        assertEquals(1, dumps.length);
        assertTrue(closedWavBytes(dumps[0]) > 0);
    }

    @Test
    public void audioRecordingWritesTheFileNamedInSettings() {
        prefs().putString(string(R.string.setting_audio_record_file_name_key), "call.wav").commit();
        ChatActivity chat = openAndJoin();
        button(chat, "音频录制").performClick();
        idle();
        pause(200);
        button(chat, "停止录制").performClick();
        idle();
        assertNotNull(button(chat, "音频录制"));
        File file = new File(context().getExternalFilesDir("audio_record"), "call.wav");
        assertTrue(closedWavBytes(file) > 0);
    }

    @Test
    public void audioRecordingWithConfigWritesTheFileNamedInSettings() {
        prefs().putString(string(R.string.setting_audio_record_file_name_key), "config.wav")
                .putString(string(R.string.setting_audio_record_sample_rate_key), "16000").commit();
        ChatActivity chat = openAndJoin();
        // the config-based button has no title; it follows the "音频录制" one
        List<TextView> buttons = buttons(chat.findViewById(R.id.buttons), new ArrayList<>());
        TextView configButton = buttons.get(buttons.indexOf(button(chat, "音频录制")) + 1);
        configButton.performClick();
        idle();
        pause(200);
        configButton.performClick();
        idle();
        File file = new File(context().getExternalFilesDir("audio_record"), "config.wav");
        assertTrue(closedWavBytes(file) > 0);
        assertEquals(16000, wavInt(file, 24));
    }

    @Test
    public void screenShareStartsWithTheProjectionResultAndShowsThePreview() {
        // the host hands the screen's binding the share service it asks for
        IBinder binder = Robolectric.setupService(ScreenShareService.class).onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), ScreenShareService.class), binder);
        ChatActivity chat = openAndJoin();
        button(chat, "屏幕录制开").performClick();
        idle();
        Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals("屏幕录制开 ret : 0", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.screen_preview).getVisibility());
        assertNotNull(engine("mScreenCapturer"));
        button(chat, "屏幕录制关").performClick();
        idle();
        assertEquals(View.GONE, chat.findViewById(R.id.screen_preview).getVisibility());
        assertNull(engine("mScreenCapturer"));
        assertNotNull(button(chat, "屏幕录制开"));
    }

    @Test
    public void externalVideoSourcePushesTheYuvFileFrames() throws IOException {
        File yuv = new File(context().getFilesDir(), "in.yuv");
        try (FileOutputStream out = new FileOutputStream(yuv)) {
            out.write(new byte[16 * 16 * 3 / 2 * 4]);
        }
        prefs().putString(string(R.string.setting_external_video_path_key), yuv.getAbsolutePath())
                .putString(string(R.string.setting_external_video_width_key), "16")
                .putString(string(R.string.setting_external_video_height_key), "16")
                .putString(string(R.string.setting_external_video_fps_key), "10").commit();
        ChatActivity chat = openAndJoin();
        button(chat, "外部视频开").performClick();
        idle();
        await(() -> ((Map<?, ?>) engine("mLastFrames")).get(2) != null);
        Object frame = ((Map<?, ?>) engine("mLastFrames")).get(2);
        assertEquals(16, ((com.netease.yunxin.lite.model.LiteSDKVideoFrame) frame).width);
        button(chat, "外部视频关").performClick();
        idle();
        assertEquals(false, ((Map<?, ?>) engine("mExternalVideoSource")).get(2));
    }

    @Test
    public void externalAudioSourcePushesThePcmFile() throws IOException {
        File pcm = new File(context().getFilesDir(), "in.pcm");
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(new byte[48000 * 2]);
        }
        prefs().putString(string(R.string.setting_external_audio_path_key), pcm.getAbsolutePath())
                .putString(string(R.string.setting_external_audio_sample_rate_key), "48000")
                .putString(string(R.string.setting_external_audio_channel_key), "1").commit();
        ChatActivity chat = openAndJoin();
        button(chat, "外部音频开").performClick();
        idle();
        assertTrue(((Map<?, ?>) engine("mExternalAudioSource")).containsKey(0));
        button(chat, "外部音频关").performClick();
        idle();
        assertTrue(((Map<?, ?>) engine("mExternalAudioSource")).isEmpty());
    }

    @Test
    public void externalAudioRenderStartsFromTheSetting() {
        prefs().putBoolean(string(R.string.setting_audio_external_audio_render_key), true)
                .putString(string(R.string.setting_external_audio_render_sample_rate_key), "48000")
                .putString(string(R.string.setting_external_audio_render_channel_key), "1").commit();
        open();
        assertEquals(true, engine("mExternalAudioRender"));
    }

    @Test
    public void volumeIndicationTurnsOnWithAValidInterval() {
        prefs().putString(string(R.string.setting_audio_volume_callback_interval), "300").commit();
        ChatActivity chat = open();
        button(chat, "开启实时音量").performClick();
        idle();
        assertNotNull(button(chat, "关闭实时音量"));
        assertEquals(true, engine("mVolumeIndication"));
        assertEquals(300, engine("mVolumeInterval"));
    }

    // ------------------------------------------------------------------ helpers

    /** Start, the max from the duration, pause/resume, then the file's end resets the panel. */
    private void assertPanelPlaysAndResets(View panel, String name) {
        assertEquals(name, View.VISIBLE, panel.getVisibility());
        Button play = panel.findViewById(R.id.audio_mix_play);
        Button pause = panel.findViewById(R.id.audio_mix_pause);
        SeekBar position = panel.findViewById(R.id.audio_mix_play_position_seekbar);
        play.performClick();
        idle();
        assertEquals("结束", play.getText().toString());
        // the engine opens the file on its own thread; the screen's 500 ms poll reads the
        // duration once it is known
        for (int i = 0; i < 200 && position.getMax() == 0; i++) {
            pause(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(1, position.getMax());
        pause.performClick();
        idle();
        assertEquals("继续", pause.getText().toString());
        pause.performClick();
        idle();
        assertEquals("暂停", pause.getText().toString());
        await(() -> "开始".equals(play.getText().toString()));
        assertEquals("开始", play.getText().toString());
        assertEquals(0, position.getProgress());
    }

    private ChatActivity open() {
        Intent intent = new Intent(context(), ChatActivity.class)
                .putExtra("uid", 1001L).putExtra("channelName", "audio-room");
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private ChatActivity openAndJoin() {
        ChatActivity chat = open();
        chat.findViewById(R.id.control_start).performClick();
        View panel = chat.findViewById(R.id.control_panel);
        await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, panel.getVisibility());
        return chat;
    }

    /** The user picks the item at the position in the single-choice dialog now shown. */
    private static AlertDialog pick(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
        return dialog;
    }

    /** A user drags the slider to the progress and lets go. */
    private static void drag(View view, int progress) {
        SeekBar seekBar = (SeekBar) view;
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(progress);
        listener.onStopTrackingTouch(seekBar);
        idle();
    }

    /** Real time passes (the engine runs on its own threads and clock). */
    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A mono 16-bit 16 kHz WAV holding a 440 Hz tone of the given length. */
    private static File writeWav(File file, int durationMs) throws IOException {
        int sampleRate = 16000;
        int samples = sampleRate * durationMs / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16);
        wav.putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2);
        wav.putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / sampleRate)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file;
    }

    /** The data size a WAV file's header holds once the engine has closed it (0 before). */
    private static int closedWavBytes(File file) {
        await(() -> file.length() > 44 && wavInt(file, 40) > 0);
        return file.length() > 44 ? wavInt(file, 40) : 0;
    }

    private static int wavInt(File file, int offset) {
        return ByteBuffer.wrap(read(file), offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private static byte[] read(File file) {
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static List<TextView> buttons(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
