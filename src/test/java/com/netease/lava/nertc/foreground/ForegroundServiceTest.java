package com.netease.lava.nertc.foreground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.netease.lava.nertc.demo.ChatActivity;
import com.netease.lava.nertc.demo.Config;
import com.netease.lava.nertc.sdk.NERtcEx;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The keep-alive service of a call: the engine's init brings it up, the licence check's refusal
 * and the engine's release take it down.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {

    private static final int NOTIFICATION_ID = 65536;

    private final ForegroundHost host = new ForegroundHost();
    private final String configServer = System.getProperty(Authenticate.CONFIG_SERVER_PROPERTY);
    private ServerSocket silent;
    private ConfigServerStandIn standIn;
    private ActivityController<ChatActivity> call;

    @Before
    public void fresh() {
        NERtcEx.getInstance().release();
    }

    @After
    public void release() throws IOException {
        NERtcEx.getInstance().release();
        host.sync();
        if (silent != null) {
            silent.close();
        }
        if (standIn != null) {
            standIn.stop();
        }
        System.setProperty(Authenticate.CONFIG_SERVER_PROPERTY, configServer);
    }

    @Test
    public void callsEngineInitStartsTheServiceWithItsNotification() throws IOException {
        ForegroundService service = openCall(silentServer());
        assertNotNull("the kit bound no service", service);
        assertEquals(NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(1, notifications().getActiveNotifications().length);
        assertEquals("ForegroundService", shadowOf(service).getLastForegroundNotification().extras.getString("android.title"));
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void refusalOfTheLicenceCheckStopsTheServiceAndRemovesTheNotification() throws IOException {
        standIn = new ConfigServerStandIn(0);
        ForegroundService service = openCall(standIn.url());
        for (int i = 0; i < 250 && !shadowOf(service).isStoppedBySelf(); i++) {
            sleep();
        }
        assertTrue("the refusal did not stop the service", shadowOf(service).isStoppedBySelf());
        assertEquals(0, notifications().getActiveNotifications().length);
        assertEquals("appkey=" + Config.getAppkey() + "&sdkVersion=5.4.8-2600-3e743fa49a", standIn.requests.get(0));
    }

    @Test
    public void releaseStopsTheService() throws IOException {
        ForegroundService service = openCall(silentServer());
        assertEquals(1, notifications().getActiveNotifications().length);
        call.destroy();
        assertNull(host.sync());
        assertEquals(0, notifications().getActiveNotifications().length);
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    /** Opens the call screen, whose engine init binds the service, and plays the system's bind. */
    private ForegroundService openCall(String configServer) {
        System.setProperty(Authenticate.CONFIG_SERVER_PROPERTY, configServer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("uid", 1001L).putExtra("channelName", "room1");
        call = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return host.sync();
    }

    /** A configuration server that takes the request and never answers. */
    private String silentServer() throws IOException {
        silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        return "http://127.0.0.1:" + silent.getLocalPort() + ConfigServerStandIn.PATH;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
