package com.netease.lava.nertc.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.netease.lava.nertc.demo.mockServer.App;
import com.netease.lava.nertc.demo.mockServer.DriverStandIn;
import com.netease.lava.nertc.demo.mockServer.HttpPost;
import com.netease.lava.nertc.demo.mockServer.ReportServerStandIn;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.webrtc.SurfaceTextureHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The automation service as the driver sees it: the app connects to the driver stand-in at the
 * address of its setting, each command goes through RemoteClient to the engine stand-in and its
 * reply comes back; the engine's callbacks reach the report server stand-in as events.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationTest {

    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private DriverStandIn driver;
    private ReportServerStandIn report;
    private File storage;

    @Before
    public void start() throws Exception {
        CallScreen.cameras();
        storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        report = new ReportServerStandIn(0, false);
        driver = new DriverStandIn(0);
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.setting_automation_driver_key), "127.0.0.1:" + driver.getPort()).commit();
        // the start, now with a driver listening at the setting's address
        ((App) app).onCreate();
        expect("0", "SetReportUrl", "url", report.getUrl(), "task_cases_id", 7, "uid", 1001);
        expect("0", "initialize", "app_key", "test");
    }

    @After
    public void stop() throws Exception {
        send("Release");
        HttpPost.is_report = false;
        driver.close();
        report.close();
        sender.shutdownNow();
    }

    /** Sends one command as JSON (name, then key and value pairs) and returns the reply line. */
    private String send(String name, Object... args) throws Exception {
        JSONObject command = new JSONObject().put("name", name);
        for (int i = 0; i < args.length; i += 2) {
            command.put((String) args[i], args[i + 1]);
        }
        Future<String> reply = sender.submit(() -> driver.command(command.toString(), 10000));
        while (!reply.isDone()) {
            // the engine's callbacks come on the main thread
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(name + " got no reply", reply.get());
        return reply.get();
    }

    private void expect(Object result, String name, Object... args) throws Exception {
        JSONObject reply = new JSONObject(send(name, args));
        assertEquals(name + ": " + reply, String.valueOf(result), String.valueOf(reply.opt("result")));
    }

    /** Waits for the named event at the report server and returns it. */
    private String event(String name) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String event = report.next(50);
            if (event != null && event.contains("\"event\":\"" + name + "\"")) {
                return event;
            }
        }
        throw new AssertionError("no event " + name);
    }

    private void join() throws Exception {
        expect(0, "JoinChannle", "channel_name", "room1", "uid", "1001");
        event("onJoinChannel");
    }

    /** A mono 16-bit WAV file of the given length. */
    private File wav(String name, int millis) throws IOException {
        int bytes = 16000 * 2 * millis / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(bytes);
        File file = new File(storage, name);
        Files.write(file.toPath(), wav.array());
        return file;
    }

    @Test
    public void engineCallbackReachesReportServer() throws Exception {
        expect(0, "JoinChannle", "channel_name", "room1", "uid", "1001");
        String event = event("onJoinChannel");
        assertTrue(event, event.startsWith("POST /interface_report "));
        JSONObject body = new JSONObject(event.substring(event.indexOf('{')));
        assertEquals(1001, body.getJSONObject("data").getLong("uid"));
        assertEquals(7, body.getInt("task_cases_id"));
        assertEquals(1001, body.getInt("user_id"));
    }

    @Test
    public void unknownCommandAndBadArgumentGetErrors() throws Exception {
        assertEquals("{\"name\":\"NoSuchCommand\",\"error\":\"unknown command\"}", send("NoSuchCommand"));
        JSONObject reply = new JSONObject(send("SetLocalVoicePitch", "pitch", "high"));
        assertEquals("bad argument pitch: high", reply.getString("error"));
    }

    @Test
    public void engineAndChannel() throws Exception {
        join();
        expect(3, "GetConnectionState");
        expect(0, "SetClientRole", "role", 1);
        expect(NERtc.version().versionName, "Version");
        expect(0, "LeaveChannel");
        event("onLeaveChannel");
        expect(1, "GetConnectionState");
    }

    @Test
    public void localAudio() throws Exception {
        join();
        expect(0, "EnableLocalAudio", "enabled", false);
        expect(0, "SetRecordDeviceMute", "muted", true);
        expect(true, "GetRecordDeviceMute");
        expect(0, "AdjustPlaybackSignalVolume", "volume", 50);
        expect(0, "EnableAudioVolumeIndication", "enable", true, "interval", 200);
    }

    @Test
    public void voiceEffects() throws Exception {
        expect(0, "SetLocalVoicePitch", "pitch", 1.5);
        expect(0, "SetLocalVoiceChangerPreset", "which", 1);
        expect(0, "SetLocalVoiceEqualization", "bandFrequency", 3, "bandGain", 5);
        expect(0, "SetVoiceBeautifierPreset", "which", 1);
    }

    @Test
    public void mixingAndEffects() throws Exception {
        join();
        File music = wav("music.wav", 1000);
        expect(0, "StartAudioMixing", "path", music.getPath(), "loopCount", 1);
        expect(1000, "GetAudioMixingDuration");
        expect(0, "SetAudioMixingSendVolume", "volume", 40);
        expect(40, "GetAudioMixingSendVolume");
        expect(0, "PlayEffect", "effect_id", 2, "path", music.getPath());
        expect(0, "SetEffectSendVolume", "effect_id", 2);
        expect(0, "GetEffectSendVolume", "effect_id", 2);
        expect(0, "StopAllEffects");
        expect(0, "StopAudioMixing");
    }

    @Test
    public void recordingAndFrameObservers() throws Exception {
        join();
        File recording = new File(storage, "recording.wav");
        expect(0, "StartAudioRecordingWithConfig", "path", recording.getPath(), "sample_rate", 32000);
        // it records for a moment
        Thread.sleep(300);
        expect(0, "StopAudioRecording");
        event("onAudioRecording");
        assertTrue(recording.length() > 44);
        expect(0, "SetRecordingAudioFrameParameters", "channels", 1, "sample_rate", 16000);
        expect("0", "SetAudioFrameObserver");
        assertTrue(event("onAudioFrameDidRecord").contains("\"sample_rate\":16000"));
    }

    @Test
    public void externalSources() throws Exception {
        join();
        expect(0, "SetExternalAudioSource", "enable", true, "sampleRate", 48000, "channels", 1);
        expect(0, "SetExternalAudioRender", "enable", true, "sampleRate", 48000, "channels", 1);
        expect(0, "SetExternalVideoSource", "enable", true);
    }

    @Test
    public void videoAndCamera() throws Exception {
        join();
        expect(0, "EnableLocalVideo", "enabled", true);
        expect(0, "SetCameraCaptureConfig", "width", 640, "height", 480);
        expect(0, "SwitchCamera");
        // the switched camera opens on its own thread
        Object zoom = 0;
        for (int i = 0; i < 100 && "0".equals(String.valueOf(zoom)); i++) {
            zoom = new JSONObject(send("GetCameraMaxZoom")).opt("result");
        }
        assertEquals("10", String.valueOf(zoom));
        expect(0, "EnableLocalVideo", "enabled", false);
    }

    @Test
    public void watermarksAndSnapshots() throws Exception {
        join();
        expect(0, "EnableLocalVideo", "enabled", true);
        // a text watermark in the default colours
        expect(0, "SetLocalVideoWatermarkConfigs", "stream_type", 0, "enable", true, "mode", 1, "content", "wm");
        expect(-1, "SetLocalCanvasWatermarkConfigs", "streamType", 0);
        // the camera, once open, delivers a frame to the engine, as the device would
        Object core = NERtcEx.getInstance();
        Field channel = core.getClass().getDeclaredField("mMainChannel");
        channel.setAccessible(true);
        Object main = channel.get(core);
        Object engine = main.getClass().getMethod("getLiteEngine").invoke(main);
        for (int i = 0; i < 100 && field(engine, "mCameraSession") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        SurfaceTexture texture = ((SurfaceTextureHelper) field(engine, "mCameraHelper")).getSurfaceTexture();
        Method frameAvailable = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
        frameAvailable.setAccessible(true);
        frameAvailable.invoke(null, new WeakReference<>(texture));
        for (int i = 0; i < 100 && ((Map<?, ?>) field(engine, "mLastFrames")).isEmpty(); i++) {
            Thread.sleep(50);
        }
        expect(0, "TakeLocalSnapshot", "streamType", 0, "uid", 1001, "timestamp", "t1");
        File snapshot = new File(storage, "snapshot/local_1001_main_t1.jpg");
        for (int i = 0; i < 100 && snapshot.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the snapshot's bitmap is written as an image
        assertTrue(snapshot.length() > 0);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void remoteSubscriptions() throws Exception {
        join();
        // a sub-room engine in the same channel is a remote user
        expect(0, "CreateChannel", "channelName", "room1");
        expect(0, "SubRoomJoinChannel", "channelName", "room1", "uid", 2002);
        event("onUserJoined");
        expect(0, "SubscribeRemoteAudioStream", "uid", 2002, "subscribe", true);
        expect(0, "SetupRemoteVideoCanvas", "uid", 2002);
        expect(0, "SubscribeRemoteVideoStream", "uid", "2002", "subscribe", true, "streamType", 0);
        expect(0, "SubRoomRelease", "channelName", "room1");
    }

    @Test
    public void fallbackAndProbe() throws Exception {
        expect(0, "SetLocalPublishFallbackOption", "fallback_option", 1);
        expect(0, "SetRemoteSubscribeFallbackOption", "fallback_option", 1);
        expect(0, "StartLastmileProbeTest", "expectedUplinkBitratebps", 500000, "expectedDownlinkBitratebps", 500000);
        event("onLastmileProbeResult");
        expect(0, "StopLastmileProbeTest");
    }

    @Test
    public void liveSeiAndRelay() throws Exception {
        join();
        send("AddLiveStreamTask", "task_id", "t1", "task_stream_url", "rtmp://127.0.0.1/live/t1", "uid", 1001);
        event("onAddLiveStreamTask");
        expect(0, "EnableLocalVideo", "enabled", true);
        expect(0, "SendSEIMsg", "seiMsg", "hello");
        expect(0, "StartChannelMediaRelay", "dst_channel_names", "room2,room3", "dst_uids", 3);
        // each channel of the list is a destination of its own (connecting, then running)
        String relayed = "";
        for (int i = 0; i < 4; i++) {
            relayed += event("onMediaRelayStatesChange");
        }
        assertTrue(relayed, relayed.contains("\"channelName\":\"room2\"") && relayed.contains("\"channelName\":\"room3\""));
        expect(0, "StopChannelMediaRelay");
        expect(0, "RemoveLiveStreamTask", "task_id", "t1");
    }

    @Test
    public void stats() throws Exception {
        join();
        expect("0", "SetProfile");
        assertTrue(event("onRtcStats").contains("total_duration"));
    }

    @Test
    public void testFiles() throws Exception {
        Files.write(new File(storage, "test.txt").toPath(), "profile line".getBytes(StandardCharsets.UTF_8));
        expect(12, "GetProfileLength");
        assertEquals("profile", send("GetProfile", "start", 0, "end", 7));
        expect(0, "DeleteProfile");
        expect(-1, "GetProfileLength");
        Files.write(new File(storage, "a.txt").toPath(), "a".getBytes(StandardCharsets.UTF_8));
        String dir = storage.getPath() + "/";
        expect(0, "ZipAssets", "path", dir, "zip_name", "assets.zip", "file_names", "a.txt");
        expect(0, "UploadAssets", "url", report.getUrl().replace("interface_report", "upload"), "path", dir,
                "zip_name", "assets.zip", "cid", "1", "uid", "1001");
        String upload = report.next(10000);
        assertTrue(upload, upload.startsWith("POST /upload (multipart/form-data"));
    }

    @Test
    public void subRooms() throws Exception {
        expect(0, "CreateChannel", "channelName", "sub1");
        expect("sub1,", "GetSubRoomChannelList");
        expect(0, "SubRoomJoinChannel", "channelName", "sub1", "uid", 3003);
        expect(0, "SubRoomSetClientRole", "channelName", "sub1", "role", 1);
        expect(0, "SubRoomLeaveChannel", "channelName", "sub1");
        expect(0, "SubRoomRelease", "channelName", "sub1");
        expect("", "GetSubRoomChannelList");
    }
}
