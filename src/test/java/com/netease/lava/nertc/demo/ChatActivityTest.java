package com.netease.lava.nertc.demo;

import static com.netease.lava.nertc.demo.CallScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.netease.lava.nertc.sdk.NERtcEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The 1v1 call screen, opened from the launcher and driven through its own buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void opensFromTheLauncherAndJoins() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.et_channel_name)).setText("room1");
        ((EditText) main.findViewById(R.id.et_uid)).setText("1001");
        main.findViewById(R.id.btn_chat).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        assertEquals("房间号: room1   cid: ", text(chat, R.id.channel_id));
        chat.findViewById(R.id.control_start).performClick();
        // the join result comes back from the engine's own thread
        View panel = chat.findViewById(R.id.control_panel);
        await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.control_panel).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.control_start).getVisibility());
        assertTrue(text(chat, R.id.channel_id).matches("房间号: room1   cid: \\d+"));
    }

    @Test
    public void volumeIndicationRefusesAnIntervalThatIsNoMultipleOf100() {
        prefs().putString(string(R.string.setting_audio_volume_callback_interval), "150").commit();
        ChatActivity chat = open();
        button(chat, "开启实时音量").performClick();
        idle();
        assertEquals("回调时间间隔参数错误，必须为100ms的整倍数且在200ms以上", ShadowToast.getTextOfLatestToast());
        assertNotNull(button(chat, "开启实时音量"));
    }

    @Test
    public void externalVideoNeedsAReadableFile() {
        prefs().putString(string(R.string.setting_external_video_path_key), "/no/such/file.yuv").commit();
        ChatActivity chat = open();
        button(chat, "外部视频开").performClick();
        idle();
        assertEquals("外部视频参数设置错误！", ShadowToast.getTextOfLatestToast());
        assertNotNull(button(chat, "外部视频开"));
    }

    @Test
    public void externalAudioNeedsOneToFiveChannels() throws IOException {
        File pcm = new File(RuntimeEnvironment.getApplication().getFilesDir(), "in.pcm");
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(new byte[1920]);
        }
        prefs().putString(string(R.string.setting_external_audio_path_key), pcm.getAbsolutePath())
                .putString(string(R.string.setting_external_audio_sample_rate_key), "48000")
                .putString(string(R.string.setting_external_audio_channel_key), "6").commit();
        ChatActivity chat = open();
        button(chat, "外部音频开").performClick();
        idle();
        assertEquals("非法外部音频参数，Sample：48000 Channel: 6", ShadowToast.getTextOfLatestToast());
        assertNotNull(button(chat, "外部音频开"));
    }

    @Test
    public void focusDialogRefusesAnEmptyField() {
        // a back camera that can focus on an area, started with the screen
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        shadowOf(parameters).setMaxNumFocusAreas(1);
        camera.setParameters(parameters);
        camera.release();
        prefs().putBoolean(string(R.string.setting_common_auto_start_video), true)
                .putString(string(R.string.setting_vie_camera_type_key), "1").commit();
        ChatActivity chat = open();
        await(() -> NERtcEx.getInstance().isCameraFocusSupported());
        button(chat, "相机对焦").performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.focus_x)).setText("10");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("参数不能为空", ShadowToast.getTextOfLatestToast());
    }

    private static ChatActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("uid", 1001L).putExtra("channelName", "room1");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        return chat;
    }
}
