/*
 * Per-sdk crash settings, created only through Builder: context, sdk type, crash tags, the
 * callback or deprecated handler, header entries, the auto-delete flag and a log directory. Each
 * constructor sets either the callback or the handler. build picks the constructor from whichever
 * the Builder was given, copies the header entries into the component's own map and sets the
 * remaining options. YXExceptionHandler reads these values through the getters when matching,
 * writing and reporting crashes.
 */
package com.netease.yunxin.lite.util.catcher.sdk;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YXCatcherComponent {

    private String sdkType;
    private Context context;
    /**
     * A null or empty list makes the component match every crash.
     */
    private ArrayList<String> crashTags;
    private CrashHandler crashHandler;
    private CrashCallback crashCallback;
    /**
     * The component's own map; the Builder's map is copied into it, and
     * YXCatcher.updateCrashLogHeader adds entries to it later.
     */
    private HashMap<String, String> crashLogHeader = new HashMap<>();
    /**
     * When false, crash log files stay on disk after they are reported.
     */
    private boolean autoDeleteCrashLog = false;
    /**
     * Never read here; it is only passed through to the callbacks.
     */
    private String logDir;

    /**
     * Constructor used when the Builder was given the deprecated CrashHandler.
     */
    private YXCatcherComponent(Context context, String sdkType, ArrayList<String> crashTags, CrashHandler crashHandler) {
        this.context = context;
        this.sdkType = sdkType;
        this.crashTags = crashTags;
        this.crashHandler = crashHandler;
    }



    public static class Builder {

        private String sdkType;
        private Context context;
        private ArrayList<String> crashTags;
        private CrashHandler crashHandler;
        private CrashCallback crashCallback;
        private HashMap<String, String> crashLogHeader;
        private boolean autoDeleteCrashLog = false;
        private LogCallback logCallback;
        private String logDir;

        /**
         * @param crashTags      事先设定的崩溃tag,因为Crash的异常信息会过大,如果不过滤，那么所有sdk层都会进行回调，因此这里进行过滤，你可以简单的理解为@[线程名:线程id]，如@[main, tid:3435]
         */
        public Builder(Context context, String sdkType, ArrayList<String> crashTags, CrashCallback crashCallback) {
            // Keeping the application context means the component holds no Activity or other
            // short-lived context. A null context throws here.
            this.context = context.getApplicationContext();
            this.sdkType = sdkType;
            this.crashTags = crashTags;
            this.crashCallback = crashCallback;
        }

        /**
         * @param crashTags      事先设定的崩溃tag,因为Crash的异常信息会过大,如果不过滤，那么所有sdk层都会进行回调，因此这里进行过滤，你可以简单的理解为@[线程名:线程id]，如@[main, tid:3435]
         */
        public Builder(Context context, String sdkType, ArrayList<String> crashTags, CrashHandler crashHandler) {
            this.context = context.getApplicationContext();
            this.sdkType = sdkType;
            this.crashTags = crashTags;
            this.crashHandler = crashHandler;
        }

        public YXCatcherComponent build() {
            YXCatcherComponent component;
            if (crashCallback != null) {
                // Callback components use the other constructor, so only one of callback or
                // handler is set. With neither set, the component has no listener, and
                // YXCatcher.setup rejects it.
                component = new YXCatcherComponent(context, sdkType, crashTags, crashCallback).crashLogHeader(crashLogHeader);
            } else {
                component = new YXCatcherComponent(context, sdkType, crashTags, crashHandler).crashLogHeader(crashLogHeader);
            }
            return component.autoDeleteCrashLog(autoDeleteCrashLog).logDir(logDir);
        }

        public Builder autoDeleteCrashLog(boolean autoDeleteCrashLog) {
            this.autoDeleteCrashLog = autoDeleteCrashLog;
            return this;
        }

        /**
         * 每条崩溃信息报文头的信息
         */
        public Builder crashLogHeader(HashMap<String, String> crashLogHeader) {
            this.crashLogHeader = crashLogHeader;
            return this;
        }

        public Builder logDir(String logDir) {
            this.logDir = logDir;
            return this;
        }
    }

    /**
     * Constructor used when the Builder was given a CrashCallback.
     */
    private YXCatcherComponent(Context context, String sdkType, ArrayList<String> crashTags, CrashCallback crashCallback) {
        this.context = context;
        this.sdkType = sdkType;
        this.crashTags = crashTags;
        this.crashCallback = crashCallback;
    }

    /**
     * 已废弃，请使用CrashCallback
     */
    @Deprecated
    public interface CrashHandler {
        /**
         * fileName receives the crash's hash, not the file's name. onOldCrash receives all
         * leftover logs of an earlier run in one call.
         */
        void onCrash(String fileName, File crashFile, String logDir);
        void onOldCrash(List<String> fileNameList, List<File> crashFileList, String logDir);
    }

    public interface CrashCallback {
        /**
         * isOldCrash is true for logs left from an earlier run, whose headerInfo is read back from
         * the file. Otherwise it is false, and headerInfo is the component's live header map.
         */
        void onCrash(String fileName, File crashFile, String logDir,long crashTime,HashMap<String,String> headerInfo,boolean isOldCrash);
    }

    public boolean isAutoDeleteCrashLog() {
        return autoDeleteCrashLog;
    }

    public Context getContext() {
        return context;
    }

    public CrashCallback getCrashCallback() {
        return crashCallback;
    }

    public CrashHandler getCrashHandler() {
        return crashHandler;
    }

    public HashMap<String, String> getCrashLogHeader() {
        // Returns the live map, not a copy; updates made through it show up in later crash
        // reports.
        return crashLogHeader;
    }

    public ArrayList<String> getCrashTags() {
        return crashTags;
    }

    public String getLogDir() {
        return logDir;
    }

    public String getSdkType() {
        return sdkType;
    }

    private YXCatcherComponent autoDeleteCrashLog(boolean autoDeleteCrashLog) {
        this.autoDeleteCrashLog = autoDeleteCrashLog;
        return this;
    }

    /**
     * 每条崩溃信息报文头的信息
     */
    private YXCatcherComponent crashLogHeader(HashMap<String, String> crashLogHeader) {
        // A null header leaves the map empty; otherwise its entries are copied, so later changes
        // to the caller's map have no effect.
        if (crashLogHeader != null) {
            this.crashLogHeader.putAll(crashLogHeader);
        }
        return this;
    }

    private YXCatcherComponent logDir(String logDir) {
        this.logDir = logDir;
        return this;
    }

    public interface LogCallback {
        void log(int level, String tag, String msg);
    }
}
