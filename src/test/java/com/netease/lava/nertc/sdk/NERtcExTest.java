package com.netease.lava.nertc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.netease.lava.nertc.impl.EmptyNERtcCallbackEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * The rules of the SDK's API that hold without an engine, through NERtcEx as the app calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class NERtcExTest {

    @After
    public void release() {
        NERtcEx.getInstance().release();
    }

    @Test
    public void callsBeforeInitAnswerAsTheCoreSays() {
        NERtcEx rtc = NERtcEx.getInstance();
        assertSame(NERtc.getInstance(), rtc);
        assertEquals(30005, rtc.muteLocalAudioStream(true));
        assertEquals(30005, rtc.switchCamera());
        assertEquals(30005, rtc.joinChannel(null, "room1", 1001));
        assertFalse(rtc.isSpeakerphoneOn());
        assertEquals(0, rtc.getConnectionState());
        assertNull(rtc.getParameter("sdk.auto.subscribe.audio", "none"));
    }

    @Test
    public void parametersReachTheEngineKeysWithTheirValues() throws Exception {
        NERtcParameters parameters = new NERtcParameters();
        parameters.set(NERtcParameters.KEY_AUTO_SUBSCRIBE_AUDIO, false);
        parameters.set(NERtcParameters.KEY_VIDEO_ENCODE_MODE, "media_codec_software");
        NERtcEx rtc = NERtcEx.getInstance();
        rtc.setParameters(parameters);
        rtc.init(RuntimeEnvironment.getApplication(), "app-key", new EmptyNERtcCallbackEx(), null);

        assertEquals("false", rtc.getParameter("sdk.auto.subscribe.audio", null));
        assertEquals("0", rtc.getParameter("sdk.prefer.encode.mode", null));
        // the caller's parameters are left as they were given
        assertFalse(parameters.getBoolean(NERtcParameters.KEY_AUTO_SUBSCRIBE_AUDIO));
        assertEquals("media_codec_software", parameters.getString(NERtcParameters.KEY_VIDEO_ENCODE_MODE));
    }

    @Test
    public void aSecondInitKeepsTheOneEngineGlThread() {
        Set<Thread> before = engineGlThreads();
        NERtcEx rtc = NERtcEx.getInstance();
        rtc.init(RuntimeEnvironment.getApplication(), "app-key", new EmptyNERtcCallbackEx(), null);
        rtc.init(RuntimeEnvironment.getApplication(), "app-key", new EmptyNERtcCallbackEx(), null);

        Set<Thread> started = engineGlThreads();
        started.removeAll(before);
        assertEquals(1, started.size());
        // the engine still answers as an initialized one
        assertEquals(0, rtc.muteLocalAudioStream(true));
    }

    private static Set<Thread> engineGlThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && "LiteEngineGL".equals(thread.getName())) {
                threads.add(thread);
            }
        }
        return threads;
    }
}
