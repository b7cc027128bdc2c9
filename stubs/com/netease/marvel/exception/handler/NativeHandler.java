// Stand-in for the native crash library (signal and ANR handlers in native code), which can't be had
// here. It installs nothing: initialize answers that it is set up, no native or ANR tombstone is
// ever written, and no build id is read from a native library.
package com.netease.marvel.exception.handler;

import android.content.Context;

import crash.report.CrashReporter;

public class NativeHandler {

    private static final NativeHandler INSTANCE = new NativeHandler();

    public static NativeHandler getInstance() {
        return INSTANCE;
    }

    public int initialize(Context context, Object libLoader, String appId, String appVersion, String logDir,
            boolean crashEnable, boolean crashRethrow, int crashLogcatSystemLines, int crashLogcatEventsLines,
            int crashLogcatMainLines, boolean crashDumpElfHash, boolean crashDumpMap, boolean crashDumpFds,
            boolean crashDumpNetworkInfo, boolean crashDumpAllThreads, int crashDumpAllThreadsCountMax,
            String[] crashDumpAllThreadsWhiteList, CrashReporter crashCallback, boolean anrEnable,
            boolean anrRethrow, boolean anrCheckProcessState, int anrLogcatSystemLines, int anrLogcatEventsLines,
            int anrLogcatMainLines, boolean anrDumpFds, boolean anrDumpNetworkInfo, CrashReporter anrCallback,
            CrashReporter anrFastCallback) {
        return 0;
    }

    public static String nativeLibraryInfoGetBuildId(String soPath) {
        return null;
    }
}
