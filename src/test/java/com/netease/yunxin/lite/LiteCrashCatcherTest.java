package com.netease.yunxin.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.lava.nertc.impl.EmptyNERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDK's crash catcher as the engine sets it up at init: a crash leaves a log, and the log
 * left by a crash is handed on at the next setup.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteCrashCatcherTest {

    private static final String CRASH_DIR = "yx_catcher_log_nrtc2";

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void release() {
        NERtcEx.getInstance().release();
    }

    @Test
    public void anUncaughtExceptionAfterInitLeavesACrashLogWithItsStack() throws Exception {
        init();
        crash("crash during a call");

        // the catcher is process-wide: a thread of an earlier test may crash too, with a log of its own
        List<String> logs = new ArrayList<>();
        for (File file : logs("_yx_fresh_crash_")) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (text.contains("java.lang.IllegalStateException: crash during a call")) {
                logs.add(text);
            }
        }
        assertEquals(1, logs.size());
        String log = logs.get(0);
        assertTrue(log.startsWith("{"));
        assertTrue(log.contains("at com.netease.yunxin.lite.LiteCrashCatcherTest.lambda$crash$"));
    }

    @Test
    public void theLogLeftByACrashIsHandedOnAtTheNextSetup() throws Exception {
        init();
        crash("crash before a restart");
        File fresh = null;
        for (File file : logs("_yx_fresh_crash_")) {
            if (new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("crash before a restart")) {
                fresh = file;
            }
        }
        String hash = fresh.getName().substring(0, fresh.getName().indexOf('_'));
        NERtcEx.getInstance().release();

        init();
        File dirty = new File(fresh.getParent(), fresh.getName().replace("_yx_fresh_crash_", "_yx_dirty_crash_"));
        String handedOn = "onCrash, md5:" + hash + ", crashLogFile:" + dirty + ",";
        for (int i = 0; i < 50 && !logged(handedOn); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged(handedOn));
        assertTrue(dirty.exists());
    }

    private void init() {
        NERtcOption option = new NERtcOption();
        option.logLevel = 4;
        NERtcEx.getInstance().init(context, "app-key", new EmptyNERtcCallbackEx(), option);
    }

    /**
     * An exception that a thread leaves uncaught, as a crash in the app.
     */
    private static void crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "caller");
        thread.start();
        thread.join();
    }

    /**
     * The crash logs of the SDK's type: in the external files folder, or the private one when
     * that can't be written.
     */
    private List<File> logs(String infix) {
        List<File> logs = new ArrayList<>();
        for (File dir : new File[]{context.getExternalFilesDir(CRASH_DIR), context.getDir(CRASH_DIR, Context.MODE_PRIVATE)}) {
            File[] files = dir == null ? null : dir.listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().contains(infix)) {
                    logs.add(file);
                }
            }
        }
        return logs;
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NERtcCrashHandler")) {
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }
}
