package com.netease.lava.nertc.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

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
        }
        return cameras;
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
}
