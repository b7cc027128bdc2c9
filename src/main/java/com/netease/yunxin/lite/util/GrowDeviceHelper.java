/*
 * Exposes two natively called entry points around a device-identity SDK. initial() sets up the
 * shared IdsConfig singleton once, in the app's main process. getToken() reads a token out of that
 * config, but only after initialized is set and a configStore is attached; before that it returns
 * an empty string. After the first successful read from preferences, the token is cached in the
 * static IdsConfig.sToken, so later calls skip the preference lookup.
 */
package com.netease.yunxin.lite.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.ids.DeviceIds;
import device.identity.CollectTask;
import device.identity.ConfigStore;
import device.identity.DeviceInfoProvider;
import device.identity.IdsConfig;
import device.identity.IdsFetchTask;
import device.identity.ReportConfig;
import device.identity.ReportTransport;
import device.identity.SdkInitializer;
import device.identity.UploadTask;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.mobsec.grow.poly.a_2;
import com.netease.yunxin.lite.annotation.Keep;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public class GrowDeviceHelper {

    @CalledByNative @Keep
    public static String getToken() {
        IdsConfig config = IdsConfig.Holder.INSTANCE;
        String token;
        // Locking on the config serializes token reads and the write to the sToken cache across
        // native callers.
        synchronized (config) {
            token = null;
            if (config.initialized && config.configStore != null) {
                if (!TextUtils.isEmpty(IdsConfig.sToken)) {
                    token = IdsConfig.sToken;
                } else {
                    // On a cache miss the token comes from the ConfigStore preferences; an empty
                    // stored value is neither cached nor returned.
                    String stored = config.configStore.preferences.getString(ConfigStore.TOKEN_KEY, null);
                    if (!TextUtils.isEmpty(stored)) {
                        IdsConfig.sToken = stored;
                        token = stored;
                    }
                }
            }
        }
        // Null is mapped to an empty string so native callers always receive a non-null String.
        return TextUtils.isEmpty(token) ? "" : token;
    }

    @CalledByNative @Keep
    public static void initial() {
        IdsConfig config = IdsConfig.Holder.INSTANCE;
        Context context = ContextUtils.getContext();
        if (context != null && !TextUtils.isEmpty("")) {
            String processName;
            try {
                // The process name is first read as the trimmed first line of a file whose path
                // comes from DeviceIds.decode; any failure, including a null first line, leaves it
                // null.
                File file = new File(DeviceIds.decode(new char[]{},
                        ""));
                BufferedReader reader = new BufferedReader(new FileReader(file));
                processName = reader.readLine().trim();
                reader.close();
            } catch (Exception e) {
                processName = null;
            }
            if (processName == null) {
                processName = null;
                try {
                    // As a fallback, a static no-argument method is looked up reflectively by
                    // decoded class and method names and invoked to supply the process name.
                    Method declaredMethod = Class.forName(DeviceIds.decode(new char[]{},
                            ""))
                            .getDeclaredMethod(DeviceIds.decode(new char[]{},
                            ""));
                    declaredMethod.setAccessible(true);
                    processName = (String) declaredMethod.invoke(null);
                } catch (Exception e) {
                }
            }
            // Only initialize in the main process of the app
            if (processName != null && context.getPackageName().equals(processName)) {
                // Taking the uid modulo 100000 strips the Android user id; e.g. uid 1099005 gives
                // 99005, which falls in the isolated range and is skipped.
                int uid = android.os.Process.myUid() % 100000;
                // Skip isolated and app zygote processes
                boolean isolated = uid >= 99000 && uid <= 99999 || uid >= 90000 && uid <= 98999;
                if (!isolated && !config.initialized) {
                    try {
                        String key = IdsConfig.decrypt(new char[]{},
                                "");
                        // Setup order: the SDK is initialized with the decoded key, then the
                        // optional collect and upload threads start. Next, initialized takes the
                        // result of the a_2 call, the store and provider are attached, and a fetch
                        // task is queued.
                        new SdkInitializer(new ReportConfig(), new ReportTransport()).initialize(context, key, null, null);
                        if (IdsConfig.collectEnabled) {
                            new Thread(new CollectTask(context)).start();
                            new Thread(new UploadTask(context)).start();
                        }
                        config.initialized = a_2.e6615a3e4d79(context, context.getAssets(), "", "");
                        // Double-checked creation under the class lock keeps a single ConfigStore
                        // shared across threads.
                        if (ConfigStore.sInstance == null) {
                            synchronized (ConfigStore.class) {
                                if (ConfigStore.sInstance == null) {
                                    ConfigStore.sInstance = new ConfigStore(context);
                                }
                            }
                        }
                        config.configStore = ConfigStore.sInstance;
                        config.helper = new DeviceInfoProvider(context.getApplicationContext());
                        IdsConfig.EXECUTOR.execute(new IdsFetchTask(config));
                    } catch (Exception e) {
                        // Any failure during setup is logged and leaves the later steps unrun, so
                        // the config keeps whatever state it had reached.
                        Log.e(IdsConfig.TAG,
                                IdsConfig.decrypt(new char[]{}, "") + e.getMessage());
                    }
                }
            }
        } else {
            Log.e(IdsConfig.TAG,
                    IdsConfig.decrypt(new char[]{},
                    ""));
        }
    }
}
