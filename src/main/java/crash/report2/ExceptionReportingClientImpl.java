/*
 * Crash-reporting client kept as one shared instance. The constructor starts a dedicated looper
 * thread and queues an InitTask on it; start, report and the tasks they post then run in order on
 * that thread. initializeExceptionHandler moves itself to the main thread and installs both the
 * native handler and JavaCrashHandler, each pointed at the workspace directory and back at this
 * object. onCrash saves memory and network snapshots into that workspace, while uploadReport and
 * reportException each send their payload from a fresh thread, with a callback that carries the
 * retry count. workspace must be set before initializeExceptionHandler runs, since it calls
 * getAbsolutePath on it.
 */
package crash.report2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.ids.DeviceIds;
import app.utils.ApplicationUtils;
import app.utils.FileUtils;
import app.utils.Logger;
import app.utils.MemoryInfoUtils;
import app.utils.NetworkUtils;
import crash.api.ExceptionReportingClient;
import crash.api.JavaCrashHandler;
import crash.report.CrashReporter;
import crash.report.UserInfo;

import com.netease.marvel.exception.handler.NativeHandler;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ExceptionReportingClientImpl extends CrashReporter implements ExceptionReportingClient {
    public static final Logger LOG = new Logger("ExceptionReportingClientImpl");
    static {
        LOG.log(Log.INFO, "class ExceptionReportingClientImpl is loaded.");
    }

    /**
     * Single worker thread whose looper backs handler; report compares the current thread against
     * it to decide whether to re-post itself, so extension-file updates happen here one at a time.
     */
    public final HandlerThread loopThread = new HandlerThread("exceptionReportingClientLoop");
    public final Context context;
    public boolean initialized = false;
    public final Handler handler;
    /**
     * Starts null and no method of this class assigns it; report, onCrash and both crash handlers
     * resolve their files against it.
     */
    public File workspace = null;
    public HashMap<String, UserInfo> userInfoMap = new HashMap<>();

    /**
     * Holder idiom: INSTANCE is built the first time InstanceHolder is touched, and class
     * initialization runs once, so one client and one loop thread exist per class loader.
     */
    public static class InstanceHolder {
        public static ExceptionReportingClientImpl INSTANCE = new ExceptionReportingClientImpl();
    }

    /**
     * The report server's address: the setting crash.report.server (a system property), else the
     * default host.
     */
    public static String reportServer() {
        return System.getProperty("crash.report.server", "https://report.example");
    }

    public ExceptionReportingClientImpl() {
        LOG.log(Log.INFO, "constructor, version: 1.0.16-SNAPSHOT, build type: release");
        // The thread must be running before getLooper, which returns null for a thread that has
        // not started, leaving the Handler without a looper.
        loopThread.start();
        handler = new Handler(this.loopThread.getLooper());
        // Read once here: ApplicationUtils.CONTEXT is the application found when that class was
        // loaded. Without one, context stays null and onCrash and buildStartInfoReport fail on it.
        context = ApplicationUtils.CONTEXT;
        // Posted before any start or report call can post, and one looper runs posted messages in
        // order, so InitTask runs ahead of any StartTask or queued report posted through this
        // handler afterwards.
        handler.post(new InitTask(this));
        LOG.log(Log.INFO, "construct OK");
    }

    @Override
    public void start(UserInfo userInfo) {
        LOG.log(Log.INFO, "start, userInfo: " + userInfo);
        // Checked on the caller's thread so a null or empty marvelId throws to the caller instead
        // of failing later on the loop thread; a null userInfo throws here too.
        if (TextUtils.isEmpty(userInfo.marvelId)) {
            throw new IllegalArgumentException("invalid marvel id: " + userInfo.marvelId);
        }
        handler.post(new StartTask(this, userInfo));
    }

    /**
     * Builds the start-info payload as UTF-8 JSON bytes. Null user fields are sent as empty
     * strings, and timestamp is whole seconds, e.g. 12345 ms gives 12. Any exception while filling
     * the object, including one from a null context, is logged and makes the method return null
     * instead of bytes.
     */
    public final byte[] buildStartInfoReport(UserInfo userInfo) {
        // generate report json
        final JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("marvelSdkVersion", "1.0.16-SNAPSHOT");
            reportJson.put("marvelDeviceId", DeviceIds.getDeviceId(context));
            reportJson.put("marvelId", userInfo.marvelId == null ? "" : userInfo.marvelId);
            reportJson.put("sdkVersion", userInfo.sdkVersion == null ? "" : userInfo.sdkVersion);

            reportJson.put("appIdentity", context.getPackageName());
            reportJson.put("appVersion", ApplicationUtils.getApplicationVersionName());

            reportJson.put("sdkDeviceId", userInfo.deviceId == null ? "" : userInfo.deviceId);
            reportJson.put("userId", userInfo.userId == null ? "" : userInfo.userId);

            reportJson.put("timestamp", System.currentTimeMillis() / 1000);

            LOG.log(Log.DEBUG, "generateStartInfoReport:" + reportJson.toString(2));
        } catch (Exception e) {
            LOG.logException("generateStartInfoReport, caught exception", e);
            return null;
        }
        // The indented form above is only for the debug log; the returned bytes use the compact
        // form.
        return reportJson.toString().getBytes(Charset.forName("UTF-8"));

    }

    /**
     * Sends the bytes with a JSON content-type header on a new thread per call; the callback
     * receives the same report bytes and retryTimes, and nothing in this method counts or limits
     * retries.
     */
    public final void uploadReport(byte[] report, int retryTimes) {
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");

        StartReportTask task = new StartReportTask(headers, report, new StartInfoCallback(this, report, retryTimes));
        new Thread(task).start();
    }

    @Override
    public void report(String sdkId, String extensionInfo) {
        LOG.log(Log.INFO, "setExtensionInfo, sdk id: " + sdkId + ", extensionInfo: " + extensionInfo);
        // Validated before the thread hop so the exception reaches the caller.
        if (TextUtils.isEmpty(sdkId)) {
            throw new IllegalArgumentException("invalid sdk id: " + sdkId);
        }

        // Off the loop thread the call re-posts itself and returns at once; the work then runs
        // later on the loop thread, which keeps the read-modify-write of extension.info from
        // interleaving between calls.
        if (loopThread != Thread.currentThread()) {
            handler.post(() -> report(sdkId, extensionInfo));
            return;
        }

        // only actived user can set extension info
        if (!FileUtils.readObject(new File(workspace, "user.info"), new HashMap<String, UserInfo>()).containsKey(sdkId)) {
            return;
        }

        HashMap<String, String> extensionMap = FileUtils.readObject(new File(workspace, "extension.info"), new HashMap<String, String>());
        // A null extensionInfo is stored as an empty string, and any earlier value for the same
        // sdkId is replaced before the whole map is written back.
        extensionMap.put(sdkId, extensionInfo == null ? "" : extensionInfo);
        FileUtils.writeObject(new File(workspace, "extension.info"), extensionMap);
    }

    /**
     * Called from any thread other than main, it posts itself to the main looper and returns, so
     * the handlers are installed only once that message runs. The native handler's result is only
     * logged, so a failure there does not stop the Java handler from being installed.
     */
    public final synchronized void initializeExceptionHandler() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            LOG.log(Log.INFO, "initializeExceptionHandler, post to main thread");
            new Handler(Looper.getMainLooper()).post(this::initializeExceptionHandler);
            return;
        }

        LOG.log(Log.INFO, "initializeExceptionHandler");

        // initialize NativeHandler
        LOG.log(Log.INFO, "initializeExceptionHandler, NativeHandler initialize result:" + NativeHandler.getInstance()
                .initialize(
                        context,
                        null, null, null,
                        workspace.getAbsolutePath(),
                        true,
                        true,
                        0,
                        0,
                        0,
                        false,
                        false,
                        false,
                        false,
                        false,
                        0,
                        null,
                        this,
                        true,
                        true,
                        true,
                        0,
                        0,
                        0,
                        false,
                        false,
                        this,
                        this
                ));

        // install java crash handler
        JavaCrashHandler javaCrashHandler = JavaCrashHandler.INSTANCE;
        // Uses ApplicationUtils.CONTEXT directly rather than the context field; the process name
        // falls back to "unknown" when the package name is empty.
        Context applicationContext = ApplicationUtils.CONTEXT;
        int pid = android.os.Process.myPid();
        String packageName = applicationContext.getPackageName();
        String logDir = workspace.getAbsolutePath();
        javaCrashHandler.context = applicationContext;
        javaCrashHandler.pid = pid;
        javaCrashHandler.processName = TextUtils.isEmpty(packageName) ? "unknown" : packageName;
        javaCrashHandler.enabled = true;
        javaCrashHandler.logDir = logDir;
        javaCrashHandler.reporter = this;
        // Captured before the replacement below; read afterwards it would return javaCrashHandler
        // itself.
        javaCrashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Thread.setDefaultUncaughtExceptionHandler(javaCrashHandler);
        } catch (Exception e) {
            Log.e("marvel", "JavaCrashHandler setDefaultUncaughtExceptionHandler failed", e);
        }
        LOG.log(Log.INFO, "initializeExceptionHandler OK");
    }

    /**
     * Writes memory.info first and network.info second into the workspace; memory parsing errors
     * are logged and the partly filled MemoryInfo is still written.
     */
    public void onCrash(String tombstonePath) {
        LOG.log(Log.ERROR, "onCrash, tombstone path:" + tombstonePath);

        // memory info, sizes in /proc/meminfo are given in kB
        MemoryInfoUtils.MemoryInfo memoryInfo = new MemoryInfoUtils.MemoryInfo();
        String meminfo = FileUtils.readFile("/proc/meminfo");
        try {
            Matcher totalMatcher = Pattern.compile("^MemTotal:\\s+([0-9]+) kB", Pattern.MULTILINE).matcher(meminfo);
            if (totalMatcher.find()) {
                // /proc/meminfo values are in kB and shifting left by 10 multiplies by 1024, e.g.
                // MemTotal 3900000 kB gives 3993600000 bytes, which needs a long. Available memory
                // is only looked for when MemTotal matched.
                memoryInfo.totalMem = Long.parseLong(totalMatcher.group(1)) << 10;
                Matcher availableMatcher = Pattern.compile("^MemAvailable:\\s+([0-9]+) kB", Pattern.MULTILINE).matcher(meminfo);
                if (availableMatcher.find()) {
                    memoryInfo.availMem = Long.parseLong(availableMatcher.group(1)) << 10;
                } else {
                    // older kernels: available = free + buffers + cached
                    Matcher[] matchers = new Matcher[] {
                            Pattern.compile("^MemFree:\\s+([0-9]+) kB", Pattern.MULTILINE).matcher(meminfo),
                            Pattern.compile("^Buffers:\\s+([0-9]+) kB", Pattern.MULTILINE).matcher(meminfo),
                            Pattern.compile("^Cached:\\s+([0-9]+) kB", Pattern.MULTILINE).matcher(meminfo)
                    };
                    // Each missing line is skipped and the rest are summed, e.g. MemFree 100,
                    // Buffers 20 and Cached 300 kB give 420 kB, stored as 430080 bytes.
                    for (Matcher matcher : matchers) {
                        if (matcher.find()) {
                            memoryInfo.availMem = memoryInfo.availMem + (Long.parseLong(matcher.group(1)) << 10);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MemoryInfoUtils.LOG.logException("getMemoryInfo, caught exception", e);
        }
        FileUtils.writeObject(new File(workspace, "memory.info"), memoryInfo);

        // network info
        File networkFile = new File(workspace, "network.info");
        String networkType = "UNKNOWN";
        // Outside the try, so a null context throws out of onCrash after memory.info is written
        // and before network.info is.
        Objects.requireNonNull(context, "getNetworkType, context is null");
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo;
            // No manager, no active network or a network that is not connected all give NONE; an
            // exception inside the try leaves UNKNOWN.
            if (connectivityManager != null && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null
                    && activeNetworkInfo.isConnected()) {
                // Types not listed keep UNKNOWN, and for type 0 the subtypes not listed give
                // UNKNOWN_CELLULAR; e.g. type 0 with subtype 13 gives 4G, and type 6 also gives
                // 4G.
                switch (activeNetworkInfo.getType()) {
                    case 0: // mobile
                        switch (activeNetworkInfo.getSubtype()) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                networkType = "2G";
                                break;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                networkType = "3G";
                                break;
                            case 13:
                                networkType = "4G";
                                break;
                            case 20:
                                networkType = "5G";
                                break;
                            default:
                                networkType = "UNKNOWN_CELLULAR";
                                break;
                        }
                        break;
                    case 1:
                        networkType = "WIFI";
                        break;
                    case 6:
                        networkType = "4G";
                        break;
                    case 7:
                        networkType = "BLUETOOTH";
                        break;
                    case 9:
                        networkType = "ETHERNET";
                        break;
                    case 17:
                        networkType = "VPN";
                        break;
                    default:
                        break;
                }
            } else {
                networkType = "NONE";
            }
        } catch (Exception e) {
            NetworkUtils.LOG.logException("getNetworkType, caught exception", e);
        }
        FileUtils.writeObject(networkFile, networkType);
    }

    /**
     * Uses the workspace parameter, not the field. Each call starts its own upload thread, and the
     * callback holds the same workspace, tombstone and retryTimes as the task.
     */
    public final void reportException(File workspace, Tombstone tombstone, int retryTimes) {
        LOG.log(Log.INFO, "reportException, workspace: " + workspace + ", retryTimes: " + retryTimes);

        final ExceptionReportCallback callback = new ExceptionReportCallback(ExceptionReportingClientImpl.this, workspace, retryTimes, tombstone);
        TombstoneUploadTask task = new TombstoneUploadTask(ExceptionReportingClientImpl.this, workspace, callback, tombstone);
        new Thread(task).start();
    }

    @Override
    public String toString() {
        // Pretty-printed JSON describing the build; if building it throws, the default Object
        // string is returned.
        try {
            final JSONObject sdkInfo = new JSONObject();
            sdkInfo.put("buildType:", "release");
            sdkInfo.put("version:", "1.0.16-SNAPSHOT");
            return new JSONObject().put("marvelSdkInfo", sdkInfo).toString(2);
        } catch (Exception ignored) {
            return super.toString();
        }
    }
}
