// Stand-in for the native media engine's entry point: plain Java, no media servers. It keeps the
// configuration and parameters it is given and creates the Java stand-in engines.
package com.netease.yunxin.lite;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.netease.lava.nertc.foreground.ForegroundKit;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.model.LiteSDKConfig;
import com.netease.yunxin.lite.model.LiteSDKEngineConfig;
import com.netease.yunxin.lite.model.LiteSDKEngineSink;
import com.netease.yunxin.lite.model.LiteSDKLinkEngineSink;
import com.netease.yunxin.lite.model.LiteSDKProbeEngineSink;
import com.netease.yunxin.lite.model.LiteSDKVideoProfileUtil;
import com.netease.yunxin.lite.util.ContextUtils;
import com.netease.yunxin.lite.util.EglHelper;
import com.netease.yunxin.lite.util.GrowDeviceHelper;
import com.netease.yunxin.lite.util.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LiteEngineCenter {
    private static final String TAG = "LiteEngineCenter";

    /**
     * Video profiles by number: the width and height of each tier at crop mode 0. The lower tiers
     * are 4:3, 720P and 1080P are 16:9.
     */
    private static final int[][] PROFILE_SIZES = {
            {160, 120}, {320, 240}, {640, 480}, {1280, 720}, {1920, 1080}};

    private static LiteSDKConfig sConfig;
    private static final JSONObject sParameters = new JSONObject();
    private static final JSONObject sPassThroughParameters = new JSONObject();

    /** The shared EGL context the engine renders and captures with; its own when the SDK gave none it can use. */
    private static EglBase.Context sEglContext;
    private static EglBase sOwnEglBase;
    /** The engine's GL thread and its pixel buffer context, which shares sEglContext. */
    private static Handler sGlHandler;
    private static EglBase sGlEglBase;

    private LiteEngineCenter() {
    }

    /**
     * Keeps the configuration and, as the native engine does at start, opens the foreground
     * keep-alive service for the app key (its default background wake-up time), asking for the
     * notification permission when it is off and waking the screen when the app is in the background.
     */
    public static synchronized int initialize(LiteSDKConfig config) {
        Logging.i(TAG, "initialize, appKey set: " + (config != null && config.appKey != null));
        sConfig = config;
        // the crash catcher, with no native object behind its handle
        callByNative(LiteCrashCatcher.class, null, "setUp", new Class<?>[]{long.class, String.class}, 0L, config != null ? config.logDirPath : null);
        setUpEgl(config != null ? config.getEglContext() : null);
        Context context = ContextUtils.getContext();
        if (context != null && config != null) {
            ForegroundKit kit = ForegroundKit.getInstance(context);
            if (!kit.checkNotifySetting()) {
                kit.requestNotifyPermission();
            }
            if (ContextUtils.appIsRunForeground() == 1) {
                kit.wakeUpAndUnlock();
            }
            int result = kit.init(config.appKey, 0);
            Logging.i(TAG, "foreground service: " + result);
        }
        // the device token, as the native engine asks for it at start
        GrowDeviceHelper.initial();
        Logging.i(TAG, "device token set: " + !GrowDeviceHelper.getToken().isEmpty());
        return 0;
    }

    public static synchronized void unInitialize() {
        Logging.i(TAG, "unInitialize");
        callByNative(LiteCrashCatcher.class, null, "release", new Class<?>[0]);
        releaseEgl();
        if (sConfig != null && ContextUtils.getContext() != null) {
            ForegroundKit.getInstance(ContextUtils.getContext()).release();
        }
        sConfig = null;
        clear(sParameters);
        clear(sPassThroughParameters);
    }

    static synchronized LiteSDKConfig getConfig() {
        return sConfig;
    }

    static synchronized EglBase.Context getEglContext() {
        return sEglContext;
    }

    /**
     * Wraps the given EGL context (or makes a plain one of its own when there is none it can use)
     * and makes its GL thread's pixel buffer context on it, current there.
     */
    private static void setUpEgl(Object shared) {
        sEglContext = shared instanceof EglBase.Context ? (EglBase.Context) shared : (EglBase.Context) callByNative(
                EglHelper.class, null, "getEglBaseContext", new Class<?>[]{Object.class}, shared);
        if (sEglContext == null) {
            sOwnEglBase = (EglBase) callByNative(EglHelper.class, null, "createEglBase", new Class<?>[0]);
            sEglContext = sOwnEglBase.getEglBaseContext();
        }
        HandlerThread glThread = new HandlerThread("LiteEngineGL");
        glThread.start();
        sGlHandler = new Handler(glThread.getLooper());
        ThreadUtils.runOnThreadBlocking(sGlHandler, () -> sGlEglBase = (EglBase) callByNative(EglHelper.class, null,
                "createEglBaseWithPixelBuffer", new Class<?>[]{EglBase.Context.class}, sEglContext));
        Logging.i(TAG, "GL thread's EGL context: " + callByNative(EglHelper.class, null, "getNativeHandle",
                new Class<?>[]{EglBase.class}, sGlEglBase));
    }

    /** Finishes what the GL thread issued and releases its context, then the engine's own. */
    private static void releaseEgl() {
        if (sGlHandler != null) {
            ThreadUtils.runOnThreadBlocking(sGlHandler, () -> {
                callByNative(EglHelper.class, null, "glFinish", new Class<?>[0]);
                callByNative(EglHelper.class, null, "release", new Class<?>[]{EglBase.class}, sGlEglBase);
            });
            sGlHandler.getLooper().quit();
        }
        callByNative(EglHelper.class, null, "release", new Class<?>[]{EglBase.class}, sOwnEglBase);
        sGlHandler = null;
        sGlEglBase = null;
        sOwnEglBase = null;
        sEglContext = null;
    }

    /**
     * Merges the given JSON object into the kept parameters; later keys replace earlier ones.
     * Accepted before initialize too.
     */
    public static int setParameters(String json) {
        return merge(sParameters, json);
    }

    public static int setPassThroughParameters(String json) {
        return merge(sPassThroughParameters, json);
    }

    static synchronized Object getParameter(String key) {
        return sParameters.opt(key);
    }

    static synchronized boolean getBooleanParameter(String key, boolean def) {
        return sParameters.optBoolean(key, def);
    }

    private static synchronized int merge(JSONObject target, String json) {
        if (json == null || json.isEmpty()) {
            return 0;
        }
        try {
            JSONObject source = new JSONObject(json);
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                target.put(key, source.get(key));
            }
            return 0;
        } catch (JSONException e) {
            Logging.e(TAG, "parameters are not a JSON object: " + e.getMessage());
            return 30003;
        }
    }

    private static void clear(JSONObject object) {
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            keys.next();
            keys.remove();
        }
    }

    /**
     * Calls a member that the native engine reaches through JNI, which ignores its visibility;
     * returns its result, or null when it failed.
     */
    static Object callByNative(Class<?> owner, Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            Logging.e(TAG, "cannot call " + owner.getSimpleName() + "." + name + ": " + e);
        } catch (InvocationTargetException e) {
            Logging.e(TAG, owner.getSimpleName() + "." + name + " failed: " + e.getCause());
        }
        return null;
    }

    /** Creates a Java part as the native engine does, through a constructor it may keep private. */
    static Object createByNative(Class<?> owner, Class<?>[] types, Object... args) {
        try {
            java.lang.reflect.Constructor<?> constructor = owner.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            Logging.e(TAG, "cannot create " + owner.getSimpleName() + ": " + e);
        }
        return null;
    }

    /** The engine's objects behind the handles it gives the Java parts, whose native calls reach them. */
    private static final Map<Long, Object> sNativePeers = new HashMap<>();
    private static long sLastHandle;

    static synchronized long nativeHandle(Object peer) {
        sNativePeers.put(++sLastHandle, peer);
        return sLastHandle;
    }

    static synchronized Object nativePeer(long handle) {
        return sNativePeers.get(handle);
    }

    static synchronized void releaseNativeHandle(long handle) {
        sNativePeers.remove(handle);
    }

    public static LiteEngine createEngine(LiteSDKEngineConfig config, LiteSDKEngineSink sink) {
        return new LiteEngine(sink);
    }

    public static void destroyEngine(LiteEngine engine) {
        if (engine != null) {
            engine.destroy();
        }
    }

    public static LiteProbeEngine createProbeEngine(LiteSDKEngineConfig config, LiteSDKProbeEngineSink sink) {
        return new LiteProbeEngine(sink);
    }

    public static void destroyProbeEngine(LiteProbeEngine engine) {
        if (engine != null) {
            engine.stopProbe();
        }
    }

    public static LiteLinkEngine createLinkEngine(LiteSDKEngineConfig config, LiteSDKLinkEngineSink sink) {
        return new LiteLinkEngine(sink);
    }

    public static void destroyLinkEngine(LiteLinkEngine engine) {
        if (engine != null) {
            engine.destroy();
        }
    }

    /**
     * Fills the width and height of the given profile; crop mode 1 is 16:9, 2 is 4:3, 3 is 1:1,
     * 0 keeps the tier's own ratio. An unknown profile leaves both at 0.
     */
    public static void getResolutionWithProfileType(LiteSDKVideoProfileUtil util) {
        if (util == null || util.profile < 0 || util.profile >= PROFILE_SIZES.length) {
            return;
        }
        int width = PROFILE_SIZES[util.profile][0];
        int height = PROFILE_SIZES[util.profile][1];
        switch (util.cropMode) {
            case 1:
                height = width * 9 / 16;
                break;
            case 2:
                height = width * 3 / 4;
                break;
            case 3:
                width = height;
                break;
            default:
                break;
        }
        util.width = width;
        util.height = height;
    }

    /**
     * The smallest profile whose tier holds at least width x height pixels; larger sizes give the
     * highest profile.
     */
    public static int getBestVideoProfileType(int width, int height) {
        long pixels = (long) width * height;
        for (int i = 0; i < PROFILE_SIZES.length; i++) {
            if (pixels <= (long) PROFILE_SIZES[i][0] * PROFILE_SIZES[i][1]) {
                return i;
            }
        }
        return PROFILE_SIZES.length - 1;
    }
}
