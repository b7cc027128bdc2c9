/*
 * Bridges a crash catcher to native code. Native code calls setUp with a handle and a log
 * directory, which registers a catcher under the SDK_TYPE key, filtered to three package prefixes.
 * release removes the catcher under the same key. Each crash is logged and passed back to native
 * code along with the stored handle.
 */
package com.netease.yunxin.lite;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.annotation.Keep;
import com.netease.yunxin.lite.util.ContextUtils;
import com.netease.yunxin.lite.util.catcher.sdk.YXCatcher;
import com.netease.yunxin.lite.util.catcher.sdk.YXCatcherComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class LiteCrashCatcher implements YXCatcherComponent.CrashCallback {

    private static final String TAG = "NERtcCrashHandler";

    /**
     * Opaque handle passed in by native code and handed back unchanged with every crash report.
     */
    private final long mNativeHandler;

    private LiteCrashCatcher(long nativeHandler) {
        mNativeHandler = nativeHandler;
    }

    @CalledByNative
    private static void setUp(long handler, String logPath) {
        Logging.d(TAG, "setUp: ");
        ArrayList<String> crashFilter = new ArrayList<>();
        crashFilter.add("com.netease.lava.nertc");
        crashFilter.add("com.netease.yunxin.lite");
        crashFilter.add("com.netease.lava.webrtc");
        YXCatcher.setup(SDK_TYPE, new YXCatcherComponent.Builder(ContextUtils.getContext(), SDK_TYPE, crashFilter, new LiteCrashCatcher(handler)).logDir(logPath).build());
    }

    @CalledByNative
    private static void release() {
        Logging.d(TAG, "release: ");
        YXCatcher.release(SDK_TYPE);
    }

    @Override
    public void onCrash(String md5, File crashLogFile, String logDir, long timestamp, HashMap<String, String> map, boolean isJava) {
        Logging.d(TAG, "onCrash, md5:" + md5 + ", crashLogFile:" + crashLogFile + ", sdkLogDir:" + logDir);
        // The native side receives the crash file as an absolute path string; the map and isJava
        // values are not forwarded.
        onCrash(mNativeHandler, md5, crashLogFile.getAbsolutePath(), logDir, timestamp);
    }

    private native void onCrash(long nativeHandler, String md5, String crashLogPath, String sdkLogPath, long timestamp);

    private static final String SDK_TYPE = "nrtc2";
}
