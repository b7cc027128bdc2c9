/*
 * Holds engine start-up settings as public fields, with getters marked @CalledByNative so the
 * native layer can read them.
 */
package com.netease.yunxin.lite.model;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.EglBase;
import com.netease.yunxin.lite.annotation.Keep;

@Keep
public class LiteSDKConfig {
    public String appKey;
    public String logDirPath;
    /**
     * The log level is 2 unless the caller sets another value.
     */
    public int logLevel = 2;

    public Object eglContext;

    public LiteSDKServerAddresses serverAddresses;

    @CalledByNative
    private String getAppKey() {
        return appKey;
    }

    @CalledByNative
    private String getLogDirPath() {
        return logDirPath;
    }

    @CalledByNative
    private int getLogLevel() {
        return logLevel;
    }

    @CalledByNative
    public Object getEglContext() {
        return eglContext;
    }

    @CalledByNative
    public long getEglNativeContext() {
        // Returns the native EGL handle only when eglContext is an EglBase.Context; null or any
        // other object gives 0.
        if (eglContext instanceof EglBase.Context) {
            return ((EglBase.Context) eglContext).getNativeEglContext();
        }
        return 0;
    }

    @CalledByNative
    public LiteSDKServerAddresses getServerAddresses() {
        return serverAddresses;
    }

}
