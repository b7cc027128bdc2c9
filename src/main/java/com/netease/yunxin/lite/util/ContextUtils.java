/*
 * Process-wide holder for the application Context and for feature flags that native code sets and
 * reads. setContext must run before getExternalFilesDir or getPackageName, because both
 * dereference the stored context; it also initialises the webrtc-side ContextUtils with the same
 * application context. The flags are volatile statics, so a value written on one thread is visible
 * to readers on other threads. The remaining methods report foreground state from
 * ActivityManager.getMyMemoryState and forward capture frame-rate queries to VideoCompatHelper.
 */
package com.netease.yunxin.lite.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.annotation.Keep;
import com.netease.yunxin.lite.video.VideoCompatHelper;

import java.io.File;

/**
 * 全局Context对象
 */
@Keep
public class ContextUtils {
    private static final String TAG = "ContextUtils";

    private static boolean gDebug = false;
    @SuppressLint("StaticFieldLeak")
    private static volatile Context gContext;

    /**
     * These flags are false until native code sets them; this class only stores and returns them
     * and does not act on them.
     */
    private static volatile boolean useGlFinish;
    private static volatile boolean useCaptureFormatConvert;
    private static volatile boolean useCaptureFormatSyncGPU;
    private static volatile boolean useAdaptThread;

    @CalledByNative
    public static void SetUseCaptureFormatSyncGPU(boolean useCaptureFormatSyncGPU) {
        Logging.d(TAG, " useCaptureFormatSyncGPU "
                + (useCaptureFormatSyncGPU ? "true" : "false"));
        ContextUtils.useCaptureFormatSyncGPU = useCaptureFormatSyncGPU;
    }

    /**
     * Returns a three-way int for native code: 0 when importance is foreground or visible, 1 for
     * any other importance, and -1 if the memory-state query throws.
     */
    @CalledByNative
    public static int appIsRunForeground() {
        ActivityManager.RunningAppProcessInfo appInfo = new ActivityManager.RunningAppProcessInfo();
        try {
            ActivityManager.getMyMemoryState(appInfo);
        } catch (Exception unused) {
            return -1;
        }
        int importance = appInfo.importance;
        return (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                ? 0 : 1;
    }

    @CalledByNative
    public static int findBestFpsForCapture(String cameraName, int width, int height) {
        return VideoCompatHelper.findBestFpsForCapture(cameraName, width, height);
    }

    /**
     * True only on API 23 or later when the process importance is IMPORTANCE_FOREGROUND_SERVICE; a
     * failed query or an older release gives false.
     */
    @CalledByNative
    public static boolean foregroundServiceState() {
        ActivityManager.RunningAppProcessInfo appInfo = new ActivityManager.RunningAppProcessInfo();
        try {
            ActivityManager.getMyMemoryState(appInfo);
        } catch (Exception unused) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return appInfo.importance ==
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
    }

    /**
     * Uses the same derivation as CommonUtils.getAppKeyFileName: the first length/5 characters,
     * "_", then the absolute value of hashCode/3. A null or blank key returns null.
     */
    @CalledByNative
    public static String getCompatLocalFileName(String appKey) {
        if (appKey == null || appKey.trim().length() == 0) {
            return null;
        }
        return appKey.substring(0, appKey.length() / 5) + "_"
                + Math.abs(appKey.hashCode() / 3);
    }

    @CalledByNative
    public static Context getContext() {
        return gContext;
    }

    public static boolean getDebug() {
        return gDebug;
    }

    /**
     * Returns null when the external files directory is unavailable, and throws
     * NullPointerException if setContext has not run yet.
     */
    @CalledByNative
    public static String getExternalFilesDir(String file) {
        File externalFilesDir = gContext.getExternalFilesDir(file);
        return externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null;
    }

    @CalledByNative
    public static String getPackageName() {
        return gContext.getPackageName();
    }

    public static boolean isUseAdaptThread() {
        return useAdaptThread;
    }

    @CalledByNative
    public static boolean isUseCaptureFormatConvert() {
        return useCaptureFormatConvert;
    }

    @CalledByNative
    public static boolean isUseCaptureFormatSyncGPU() {
        return useCaptureFormatSyncGPU;
    }

    @CalledByNative
    public static boolean isUseGlFinish() {
        return useGlFinish;
    }

    /**
     * The application context is stored instead of the argument itself, so a passed-in Activity is
     * not kept; a null argument throws before any state changes.
     */
    @CalledByNative
    public static void setContext(Context context) {
        Logging.i("ContextUtils", "setContext: " + context);
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        gContext = context.getApplicationContext();
        Logging.i("ContextUtils", "application context: " + gContext);
        com.netease.lava.webrtc.ContextUtils.initialize(context.getApplicationContext());
    }

    public static void setDebug(boolean debug) {
        gDebug = debug;
    }

    @CalledByNative
    public static void setUseAdaptThread(boolean useAdaptThread) {
        ContextUtils.useAdaptThread = useAdaptThread;
    }

    @CalledByNative
    public static void setUseCaptureFormatConvert(boolean useCaptureFormatConvert) {
        Logging.d(TAG, " useCaptureFormatConvert "
                + (useCaptureFormatConvert ? "true" : "false"));
        ContextUtils.useCaptureFormatConvert = useCaptureFormatConvert;
    }

    @CalledByNative
    public static void setUseGlFinish(boolean useGlFinish) {
        ContextUtils.useGlFinish = useGlFinish;
    }

}
