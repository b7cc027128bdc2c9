/*
 * Public entry point that keeps one component per sdk type in a static map and forwards
 * registration and release to YXExceptionHandler. The map is guarded by its own lock. A second
 * setup for a registered type does nothing, and updateCrashLogHeader adds entries to the live
 * header map of the registered component.
 */
package com.netease.yunxin.lite.util.catcher.sdk;

import android.text.TextUtils;

import com.netease.yunxin.lite.util.catcher.extra.YXExceptionHandler;

import java.util.HashMap;

/**
 * YXCatcher用来捕获Crash异常。
 *
 * 支持设置多个component，相同SdkType的只会setup初始化一次。
 */
public class YXCatcher {

    private static final HashMap<String, YXCatcherComponent> CRASH_COMPONENT = new HashMap<>();

    private YXCatcher() {
    }

    /**
     * 释放
     */
    public static void release(String sdkType) {
        if (TextUtils.isEmpty(sdkType)) {
            return;
        }
        synchronized (CRASH_COMPONENT) {
            YXCatcherComponent component = CRASH_COMPONENT.get(sdkType);
            if (component == null) {
                return;
            }
            CRASH_COMPONENT.remove(sdkType);
        }
        // Called outside the lock; YXExceptionHandler.release synchronizes on its own.
        YXExceptionHandler.release(sdkType);
    }

    /**
     * 安装
     */
    public static void setup(String sdkType, YXCatcherComponent component) {
        // Rejects the component without any message when the type is empty, the component is null,
        // the type differs from the component's own, or it has neither a callback nor a handler.
        if (TextUtils.isEmpty(sdkType) || (component == null) || !sdkType.equals(component.getSdkType()) || (
                component.getCrashHandler() == null
                && component.getCrashCallback() == null)) {
            return;
        }
        synchronized (CRASH_COMPONENT) {
            YXCatcherComponent component1 = CRASH_COMPONENT.get(sdkType);
            if (component1 != null) {
                return;
            }
            CRASH_COMPONENT.put(sdkType, component);
        }
        YXExceptionHandler.setup(component);
    }

    public static void updateCrashLogHeader(String sdkType, HashMap<String, String> header) {
        if (header == null || header.isEmpty()) {
            return;
        }
        synchronized (CRASH_COMPONENT) {
            YXCatcherComponent component1 = CRASH_COMPONENT.get(sdkType);
            if (component1 == null) {
                return;
            }
            // Merges into the same map the component passes to crash callbacks, so the entries
            // appear in later crash logs. Keys that already exist are overwritten.
            component1.getCrashLogHeader().putAll(header);
        }
    }
}
