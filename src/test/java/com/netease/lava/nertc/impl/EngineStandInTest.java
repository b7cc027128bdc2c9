package com.netease.lava.nertc.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's calls made through NERtcEx, as the app makes them, reach their results on the engine
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineStandInTest {

    /** Records what reaches the app's callback. */
    private static class Events extends EmptyNERtcCallbackEx {
        int joinResult = -1;
        long joinChannelId;
        long joinUid;
        int leaveResult = -1;
        int mixingState = -1;

        @Override
        public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
            joinResult = result;
            joinChannelId = channelId;
            joinUid = uid;
        }

        @Override
        public void onLeaveChannel(int result) {
            leaveResult = result;
        }

        @Override
        public void onAudioMixingStateChanged(int reason) {
            mixingState = reason;
        }
    }

    private final Events events = new Events();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void releaseEngine() {
        NERtcEx.getInstance().release();
    }

    /** Lets the engine's callbacks reach the UI thread until the condition holds. */
    private static void await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void initAndJoin(String channel, long uid) throws InterruptedException {
        NERtcEx.getInstance().init(context, "appkey", events, null);
        assertEquals(0, NERtcEx.getInstance().joinChannel(null, channel, uid));
        await(() -> events.joinResult != -1, 2000);
    }

    @Test
    public void joinReachesOnJoinChannelWithTheChannelAndUserGiven() throws InterruptedException {
        initAndJoin("20240", 1001);

        assertEquals(0, events.joinResult);
        assertEquals(20240, events.joinChannelId);
        assertEquals(1001, events.joinUid);
        assertEquals(3, NERtcEx.getInstance().getConnectionState());
    }

    @Test
    public void leaveReachesOnLeaveChannel() throws InterruptedException {
        initAndJoin("room", 7);

        assertEquals(0, NERtcEx.getInstance().leaveChannel());
        await(() -> events.leaveResult != -1, 2000);

        assertEquals(0, events.leaveResult);
        assertEquals(1, NERtcEx.getInstance().getConnectionState());
    }

    @Test
    public void statsObserverReceivesStats() throws InterruptedException {
        final NERtcStats[] received = new NERtcStats[1];
        NERtcEx.getInstance().init(context, "appkey", events, null);
        NERtcEx.getInstance().setStatsObserver(new NERtcStatsObserver() {
            @Override
            public void onRtcStats(NERtcStats stats) {
                received[0] = stats;
            }

            @Override
            public void onLocalAudioStats(NERtcAudioSendStats stats) {
            }

            @Override
            public void onRemoteAudioStats(NERtcAudioRecvStats[] statsArray) {
            }

            @Override
            public void onLocalVideoStats(NERtcVideoSendStats stats) {
            }

            @Override
            public void onRemoteVideoStats(NERtcVideoRecvStats[] statsArray) {
            }

            @Override
            public void onNetworkQuality(NERtcNetworkQualityInfo[] statsArray) {
            }
        });
        NERtcEx.getInstance().joinChannel(null, "room", 7);

        await(() -> received[0] != null, 4000);

        assertTrue(received[0] != null);
        assertTrue(received[0].totalDuration >= 1);
    }

    @Test
    public void mixingFileReachesItsFinishCallback() throws Exception {
        File wav = writeWav(new File(context.getCacheDir(), "mix.wav"), 16000, 300);
        initAndJoin("room", 7);
        NERtcCreateAudioMixingOption option = new NERtcCreateAudioMixingOption();
        option.path = wav.getAbsolutePath();
        option.progressInterval = 100;

        assertEquals(0, NERtcEx.getInstance().startAudioMixing(option));
        await(() -> NERtcEx.getInstance().getAudioMixingDuration() > 0, 1000);
        assertEquals(300, NERtcEx.getInstance().getAudioMixingDuration());
        await(() -> events.mixingState != -1, 3000);

        assertEquals(0, events.mixingState);
    }

    @Test
    public void joiningTwiceAnswersAlreadyJoined() throws InterruptedException {
        initAndJoin("room", 7);

        assertEquals(30004, NERtcEx.getInstance().joinChannel(null, "room", 7));
    }

    @Test
    public void aChannelEventPostedBeforeItsCallbackIsClearedReachesTheOldCallback() throws InterruptedException {
        List<String> calls = new ArrayList<>();
        NERtcEx.getInstance().init(context, "appkey", events, null);
        NERtcChannel channel = NERtcEx.getInstance().createChannel("room2");
        channel.setChannelCallback((NERtcChannelCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NERtcChannelCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getName().equals("toString") ? "calls" : null;
                }));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, channel.joinChannel(null, 7));
        long end = System.currentTimeMillis() + 2000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }

        // the channel leaves its callback while the engine's event waits for the UI thread
        channel.setChannelCallback(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(calls.toString(), calls.contains("onConnectionStateChanged"));
    }

    @Test
    public void joiningBeforeInitAnswersNotInitialized() {
        assertEquals(30005, NERtcEx.getInstance().joinChannel(null, "room", 7));
    }

    /** A mono 16-bit WAV holding a 440 Hz tone of the given length. */
    private static File writeWav(File file, int sampleRate, int durationMs) throws IOException {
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
}
