package com.netease.lava.nertc.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.audiopolicy.AudioPolicy;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * What the call screen's tests share: the UI thread, waiting for the engine, the settings and the
 * control buttons.
 */
final class CallScreen {

    private CallScreen() {
    }

    /**
     * Gives the device a back (id 0) and a front (id 1) camera that can zoom to 10, focus, meter
     * and light; returns their parameters.
     */
    static Camera.Parameters[] cameras() {
        Camera.Parameters[] cameras = new Camera.Parameters[2];
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            Camera camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("zoom-supported", "true");
            parameters.set("max-zoom", "10");
            shadowOf(parameters).setMaxNumFocusAreas(1);
            shadowOf(parameters).setMaxNumMeteringAreas(1);
            shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.release();
            cameras[id] = parameters;
            camera2(id);
        }
        return cameras;
    }

    /** The same camera as Camera2 sees it: its facing, one 640x480 size, auto
     * exposure, focus and white balance, zoom to 10. */
    private static void camera2(int id) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics camera = shadowOf(characteristics);
        camera.set(CameraCharacteristics.LENS_FACING, id == 0 ? CameraCharacteristics.LENS_FACING_BACK
                : CameraCharacteristics.LENS_FACING_FRONT);
        camera.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        camera.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30)});
        camera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(640, 480)).build());
        camera.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[]{CameraCharacteristics.CONTROL_AE_MODE_ON});
        camera.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
                new int[]{CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO});
        camera.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{CameraCharacteristics.CONTROL_AWB_MODE_AUTO});
        camera.set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, new int[]{CameraCharacteristics.CONTROL_SCENE_MODE_DISABLED});
        camera.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 10f);
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE))
                .addCamera(String.valueOf(id), characteristics);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the engine's answers reach the UI thread until the condition holds (at most 5 s). */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                // real time: the engine answers from its own threads
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle();
        }
        idle();
    }

    static SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String text(ChatActivity chat, int id) {
        return ((TextView) chat.findViewById(id)).getText().toString();
    }

    /** The first control button showing the given text. */
    static TextView button(Activity chat, String text) {
        List<TextView> found = buttons(chat, text);
        assertFalse("no button " + text, found.isEmpty());
        return found.get(0);
    }

    /** The control buttons showing the given text, in screen order. */
    static List<TextView> buttons(Activity chat, String text) {
        List<TextView> found = new ArrayList<>();
        collect(chat.findViewById(R.id.buttons), text, found);
        return found;
    }

    /**
     * A second channel of this process joins room1 as the given user with audio and video on; a SEI
     * message it receives goes into the given holder.
     */
    static NERtcChannel remoteJoins(long uid, String[] sei) {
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
        assertEquals(0, remote.joinChannel(null, uid));
        return remote;
    }

    /** Reads a field of the engine the screen's calls reach (no getter exists for it). */
    static Object engine(String name) {
        try {
            Object core = NERtcEx.getInstance();
            Field channel = core.getClass().getDeclaredField("mMainChannel");
            channel.setAccessible(true);
            Object main = channel.get(core);
            Object engine = main.getClass().getMethod("getLiteEngine").invoke(main);
            Field field = engine.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(engine);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, found);
            }
        }
    }

    /** The host's audio service: it takes the capture policy that a playback capture registers. */
    @Implements(AudioManager.class)
    public static class HostAudioManager extends ShadowAudioManager {
        @Implementation
        protected static int registerAudioPolicyStatic(AudioPolicy policy) {
            policy.setRegistration("loopback");
            return AudioManager.SUCCESS;
        }
    }

    /**
     * The system's screen-capture consent: it carries a projection that may capture audio, and the
     * system's audio plays 10 ms at a time.
     */
    static Intent projectionConsent() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                SystemClock.sleep(10);
                return sizeInBytes;
            }
        });
        Binder binder = new Binder();
        IInterface projection = (IInterface) Proxy.newProxyInstance(CallScreen.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "canProjectAudio":
                        case "isValid":
                            return true;
                        default:
                            return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                    }
                });
        binder.attachInterface(projection, IMediaProjection.class.getName());
        Bundle consent = new Bundle();
        consent.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(consent);
    }
}
