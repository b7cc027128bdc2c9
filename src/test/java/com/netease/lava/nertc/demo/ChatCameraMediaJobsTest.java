package com.netease.lava.nertc.demo;

import static com.netease.lava.nertc.demo.CallScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The call screen's camera and local media buttons, pressed as a user would, on a device with a
 * back and a front camera.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCameraMediaJobsTest {

    /** The cameras' parameters, shared with the engine's camera sessions; index = camera id. */
    private Camera.Parameters[] cameras;
    private ActivityController<ChatActivity> controller;
    private NERtcChannel peer;
    private final List<String> peerSaw = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void giveCameras() {
        cameras = CallScreen.cameras();
        // these jobs run on the Camera1 session, whose parameters the tests read
        prefs().putString(string(R.string.setting_vie_camera_type_key), "1").commit();
    }

    @After
    public void release() {
        if (peer != null) {
            peer.release();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        NERtcEx.getInstance().release();
    }

    @Test
    public void switchCameraTurnsToTheFrontCameraAndPutsTheFlashButtonBack() {
        ChatActivity chat = openWithCamera();
        click(chat, "闪光灯开");
        assertEquals(0, NERtcEx.getInstance().getCurrentCamera());
        click(chat, "切换摄像头");
        assertEquals(1, NERtcEx.getInstance().getCurrentCamera());
        await(() -> ShadowCamera.getLastOpenedCameraId() == 1 && NERtcEx.getInstance().isCameraTorchSupported());
        // the call screen's flash button is off again, beside the shared one
        assertEquals(2, buttons(chat, "闪光灯开").size());
        assertNotNull(button(chat, "切换摄像头"));
    }

    @Test
    public void callScreenFlashLightsTheTorch() {
        ChatActivity chat = openWithCamera();
        click(chat, "闪光灯开");
        assertNotNull(button(chat, "闪光灯关"));
        await(() -> Camera.Parameters.FLASH_MODE_TORCH.equals(cameras[0].getFlashMode()));
        click(chat, "闪光灯关");
        await(() -> Camera.Parameters.FLASH_MODE_OFF.equals(cameras[0].getFlashMode()));
    }

    @Test
    public void sharedFlashLightsTheTorch() {
        ChatActivity chat = openWithCamera();
        // the shared button comes after the call screen's own one of the same text
        TextView shared = buttons(chat, "闪光灯开").get(1);
        shared.performClick();
        idle();
        assertEquals("闪光灯关", shared.getText().toString());
        await(() -> Camera.Parameters.FLASH_MODE_TORCH.equals(cameras[0].getFlashMode()));
    }

    @Test
    public void callScreenZoomStepsByTwo() {
        ChatActivity chat = openWithCamera();
        click(chat, "放大");
        await(() -> NERtcEx.getInstance().getCameraCurrentZoom() == 2 && cameras[0].getZoom() == 2);
        click(chat, "放大");
        await(() -> NERtcEx.getInstance().getCameraCurrentZoom() == 4 && cameras[0].getZoom() == 4);
        click(chat, "缩小");
        await(() -> NERtcEx.getInstance().getCameraCurrentZoom() == 2 && cameras[0].getZoom() == 2);
    }

    @Test
    public void cameraZoomStepsByTwo() {
        ChatActivity chat = openWithCamera();
        click(chat, "相机放大");
        await(() -> NERtcEx.getInstance().getCameraCurrentZoom() == 2 && cameras[0].getZoom() == 2);
        click(chat, "相机缩小");
        await(() -> NERtcEx.getInstance().getCameraCurrentZoom() == 0 && cameras[0].getZoom() == 0);
    }

    @Test
    public void maxZoomIsToasted() {
        ChatActivity chat = openWithCamera();
        click(chat, "相机最大缩放比例");
        assertEquals("相机最大缩放比例: 10", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void focusDialogFocusesTheCameraOnThePointGiven() {
        ChatActivity chat = openWithCamera();
        confirmPoint(chat, "相机对焦", "1", "0");
        // the top right corner of the preview, as an area of the camera's -1000..1000 space
        await(() -> areaIs(cameras[0].getFocusAreas(), new Rect(900, -1000, 1000, -900)));
    }

    @Test
    public void exposureDialogMetersOnThePointGiven() {
        ChatActivity chat = openWithCamera();
        confirmPoint(chat, "相机曝光", "0", "1");
        await(() -> areaIs(cameras[0].getMeteringAreas(), new Rect(-1000, 900, -900, 1000)));
    }

    @Test
    public void muteAudioMutesTheStreamOthersHear() {
        ChatActivity chat = joinWithPeer();
        assertFalse(peerSaw("onUserAudioMute 1001 true"));
        click(chat, "muteAudio");
        assertNotNull(button(chat, "unMuteAudio"));
        awaitPeerSaw("onUserAudioMute 1001 true");
    }

    @Test
    public void muteVideoMutesTheStreamOthersSee() {
        ChatActivity chat = joinWithPeer();
        assertFalse(peerSaw("onUserVideoMute 1001 true"));
        click(chat, "muteVideo");
        assertNotNull(button(chat, "unMuteVideo"));
        awaitPeerSaw("onUserVideoMute 1001 true");
    }

    @Test
    public void muteMicMutesTheRecordDevice() {
        ChatActivity chat = open();
        click(chat, "muteMic");
        assertNotNull(button(chat, "unMuteMic"));
        assertTrue(NERtcEx.getInstance().isRecordDeviceMute());
        click(chat, "unMuteMic");
        assertFalse(NERtcEx.getInstance().isRecordDeviceMute());
    }

    @Test
    public void muteSpeakerMutesThePlayoutDevice() {
        ChatActivity chat = open();
        click(chat, "muteSpeaker");
        assertNotNull(button(chat, "unMuteSpeaker"));
        assertTrue(NERtcEx.getInstance().isPlayoutDeviceMute());
    }

    @Test
    public void speakerButtonFlipsTheSpeakerphone() {
        ChatActivity chat = join();
        // on joining, the button shows the engine's route: the earpiece
        click(chat, "打开扬声器");
        assertTrue(NERtcEx.getInstance().isSpeakerphoneOn());
        assertNotNull(button(chat, "关闭扬声器"));
    }

    @Test
    public void voiceButtonStartsTheAudioOthersHear() {
        ChatActivity chat = joinWithPeer();
        assertFalse(peerSaw("onUserAudioStart 1001"));
        click(chat, "打开语音");
        assertNotNull(button(chat, "关闭语音"));
        awaitPeerSaw("onUserAudioStart 1001");
    }

    @Test
    public void videoButtonStartsTheVideoOthersSee() {
        ChatActivity chat = joinWithPeer();
        assertFalse(peerSaw("onUserVideoStart 1001"));
        click(chat, "打开视频");
        assertNotNull(button(chat, "关闭视频"));
        awaitPeerSaw("onUserVideoStart 1001");
    }

    @Test
    public void subAllAudioSubscribesAllRemoteAudio() {
        ChatActivity chat = open();
        click(chat, "subAllAudio");
        assertNotNull(button(chat, "unSubAllAudio"));
    }

    @Test
    public void sharedCameraButtonsRefuseACameraWithoutZoomOrTorch() {
        cameras[0].set("zoom-supported", "false");
        shadowOf(cameras[0]).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF);
        ChatActivity chat = open();
        await(() -> NERtcEx.getInstance().isCameraFocusSupported());
        click(chat, "相机放大");
        assertEquals("相机不支持缩放", ShadowToast.getTextOfLatestToast());
        assertEquals(0, NERtcEx.getInstance().getCameraCurrentZoom());
        TextView shared = buttons(chat, "闪光灯开").get(1);
        shared.performClick();
        idle();
        assertEquals("闪光灯不支持", ShadowToast.getTextOfLatestToast());
        assertEquals("闪光灯开", shared.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private ChatActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("uid", 1001L).putExtra("channelName", "room1");
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** Opens the screen and waits until the back camera, started by the preview, is open. */
    private ChatActivity openWithCamera() {
        ChatActivity chat = open();
        await(() -> NERtcEx.getInstance().isCameraZoomSupported());
        return chat;
    }

    private ChatActivity join() {
        ChatActivity chat = open();
        chat.findViewById(R.id.control_start).performClick();
        await(() -> chat.findViewById(R.id.control_panel).getVisibility() == View.VISIBLE);
        return chat;
    }

    /** Joins, then a second user (2002) joins the same channel and notes what reaches it about 1001. */
    private ChatActivity joinWithPeer() {
        ChatActivity chat = join();
        peer = NERtcEx.getInstance().createChannel("room1");
        peer.setChannelCallback((NERtcChannelCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NERtcChannelCallback.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    StringBuilder call = new StringBuilder(method.getName());
                    for (Object arg : args == null ? new Object[0] : args) {
                        call.append(' ').append(arg);
                    }
                    peerSaw.add(call.toString());
                    return null;
                }));
        assertEquals(0, peer.joinChannel("", 2002L));
        awaitPeerSaw("onUserJoined 1001");
        return chat;
    }

    private void awaitPeerSaw(String call) {
        await(() -> peerSaw(call));
    }

    private boolean peerSaw(String call) {
        synchronized (peerSaw) {
            for (String seen : peerSaw) {
                if (seen.startsWith(call)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Presses the button, enters X and Y in its dialog and confirms. */
    private static void confirmPoint(ChatActivity chat, String label, String x, String y) {
        click(chat, label);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.focus_x)).setText(x);
        ((EditText) dialog.findViewById(R.id.focus_y)).setText(y);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    private static boolean areaIs(List<Camera.Area> areas, Rect rect) {
        return areas != null && areas.size() == 1 && rect.equals(areas.get(0).rect);
    }

    /** Lets the engine's and the camera's threads answer until the condition holds (at most 5 s). */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void click(ChatActivity chat, String text) {
        button(chat, text).performClick();
        idle();
    }
}
