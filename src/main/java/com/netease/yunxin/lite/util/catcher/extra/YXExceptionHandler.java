/*
 * Installs one process-wide uncaught-exception handler that is shared by every registered
 * component (one per sdk type), and writes a crash log for each component whose crash tags appear
 * in the stack trace. The first setup creates the single instance, which saves the previous
 * default handler and takes its place; each added component then has leftover logs from an earlier
 * run reported on a background HandlerThread. On a crash, findComponentsByTag picks the
 * components, processException writes and reports their files, and the saved handler is called
 * afterwards. release removes a component; when none remain it restores the saved handler, stops
 * the thread and drops the instance.
 */
package com.netease.yunxin.lite.util.catcher.extra;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.netease.yunxin.lite.util.catcher.sdk.YXCatcherComponent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 异常捕获处理
 */
public final class YXExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "YXExceptionHandler";

    private static final String CRASH_FILE_DIR_PREFIX = "yx_catcher_log_";
    private static final String LOG_FILE_PREFIX = ".log";
    /**
     * A fresh log has not been reported yet. uploadLastFail renames it to the dirty infix before
     * reporting it, and the next scan deletes dirty files instead of reporting them again.
     */
    private static final String FRESH_CRASH_LOG_INFIX = "_yx_fresh_crash_";
    private static final String DIRTY_CRASH_LOG_INFIX = "_yx_dirty_crash_";

    /**
     * Read and replaced only inside the synchronized static setup and release.
     */
    private static YXExceptionHandler instance = null;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;
    /**
     * Keyed by sdk type, so adding a component with a type already present replaces the earlier
     * one.
     */
    private HashMap<String, YXCatcherComponent> yxCrashComponentMap = new HashMap<>();
    /**
     * Created lazily by ensureHandler and set back to null when removeComponent quits its looper.
     */
    private Handler backgroundHandler;

    private YXExceptionHandler(Context context) {
        this.context = context;
        // The previous default is remembered before replacing it, so crashes still reach it
        // afterwards through defaultUncaughtException.
        this.defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void addComponent(YXCatcherComponent component) {
        yxCrashComponentMap.put(component.getSdkType(), component);
        // The leftover-log scan reads and renames files, so it is posted to the background thread
        // instead of running on the caller's thread.
        runOnWorkThread(() -> uploadLastFail(component));
    }

    /**
     * 调用默认的异常捕获机制
     */
    private void defaultUncaughtException(Thread t, Throwable e) {
        if (defaultUncaughtExceptionHandler != null) {
            defaultUncaughtExceptionHandler.uncaughtException(t, e);
        }
    }

    private void ensureHandler() {
        if (backgroundHandler != null) {
            return;
        }
        HandlerThread handlerThread = new HandlerThread("yx_catcher_handler_thread");
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * A component whose tag list is null or empty matches every crash. Otherwise it matches when
     * any tag is a substring of the full trace text; for example, the tag "tid:3435" matches a
     * trace containing "@[main, tid:3435]".
     */
    private ArrayList<YXCatcherComponent> findComponentsByTag(Throwable ex) {
        Collection<YXCatcherComponent> values = yxCrashComponentMap.values();
        ArrayList<YXCatcherComponent> list = new ArrayList<>();
        String trace = Log.getStackTraceString(ex);
        for (YXCatcherComponent value : values) {
            ArrayList<String> tags = value.getCrashTags();
            if (null != tags && !tags.isEmpty()) {
                boolean isFind = false;
                for (String tag : tags) {
                    if (trace.contains(tag)) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    continue;
                }
            }
            list.add(value);
        }
        return list;
    }

    /**
     * 返回崩溃日志文件存放的文件夹目录
     */
    private String getCrashDir(String sdkType) {
        // Prefers the app-specific external directory named "yx_catcher_log_" plus the sdk type.
        // It falls back to a private internal directory with the same name when external storage
        // is unavailable or WRITE_EXTERNAL_STORAGE is denied.
        File folder = context.getExternalFilesDir(CRASH_FILE_DIR_PREFIX + sdkType);
        if (folder == null || PackageManager.PERMISSION_DENIED == context.getPackageManager()
                .checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName())) {
            folder = context.getDir(CRASH_FILE_DIR_PREFIX + sdkType, Context.MODE_PRIVATE);
        }
        // The mkdirs result is ignored; a directory that already exists is fine.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    private void processException(ArrayList<YXCatcherComponent> components, Throwable e) {
        if (components == null || components.isEmpty()) {
            return;
        }
        String info = CatcherUtil.getStackTrace(e);
        // The hash, the time and the base log are computed once and shared, so every matched
        // component gets a file with the same name in its own directory.
        String hash = CatcherUtil.getMD5(info);
        if (TextUtils.isEmpty(hash)) {
            // Without a hash no file name can be built, so no component is told about this crash.
            return;
        }
        long time = System.currentTimeMillis();
        // For example, hash "abc" at time 12345 gives "abc_yx_fresh_crash_12345.log".
        // uploadLastFail parses this layout back.
        String fileName = hash + FRESH_CRASH_LOG_INFIX + time + LOG_FILE_PREFIX;
        String logBase = CatcherUtil.createBaseLog(info, context);
        for (int i = 0; i < components.size(); i++) {
            YXCatcherComponent component = components.get(i);
            //获取文件存放位置 进行写入
            File outFile = CatcherUtil
                    .createLogFileWithHeader(getCrashDir(component.getSdkType()), logBase, fileName,
                            component.getCrashLogHeader());
            if (outFile != null) {
                YXCatcherComponent.CrashCallback crashCallback = component.getCrashCallback();
                YXCatcherComponent.CrashHandler crashHandler = component.getCrashHandler();
                // The callback takes precedence over the deprecated handler. Passing false marks a
                // crash from the current run, and the component's live header map is passed as it
                // is.
                if (crashCallback != null) {
                    crashCallback.onCrash(hash, outFile, component.getLogDir(), time, component.getCrashLogHeader(),
                            false);
                } else if (crashHandler != null) {
                    crashHandler.onCrash(hash, outFile, component.getLogDir());
                }

                // Deletion happens only after the callback returns. A kept fresh file is reported
                // again as an old crash on the next setup for this sdk type.
                if (component.isAutoDeleteCrashLog()) {
                    outFile.delete();
                }
            }
        }
    }

    public static synchronized void release(String sdkType) {
        if (instance == null) {
            return;
        }
        if (instance.removeComponent(sdkType)) {
            // Dropping the instance lets the next setup build a new one, which saves whatever
            // default handler is current at that time.
            instance = null;
            YXCatcherLog.i(TAG, "destroy instance");
        }
        YXCatcherLog.i(TAG, "release , sdkType : " + sdkType);
    }

    /**
     * @return 已经为空
     */
    private boolean removeComponent(String sdkType) {
        yxCrashComponentMap.remove(sdkType);
        boolean isEmpty = yxCrashComponentMap.isEmpty();
        if (isEmpty) {
            if (defaultUncaughtExceptionHandler != null) {
                // Restores the handler saved at construction, and only if one was saved.
                Thread.setDefaultUncaughtExceptionHandler(instance.defaultUncaughtExceptionHandler);
            }
            if (backgroundHandler != null) {
                // quitSafely lets already-posted scans finish before the looper stops.
                backgroundHandler.getLooper().quitSafely();
                backgroundHandler = null;
            }
        }
        return isEmpty;
    }

    private void runOnWorkThread(Runnable runnable) {
        // The thread is started on first use and again after a release has stopped it.
        ensureHandler();
        backgroundHandler.post(runnable);
    }

    /**
     * 增加监听
     */
    public static synchronized void setup(YXCatcherComponent component) {
        // The context of the first component creates the instance; later components reuse it.
        if (instance == null) {
            instance = new YXExceptionHandler(component.getContext());
            YXCatcherLog.i(TAG, "create instance");
        }
        instance.addComponent(component);
        YXCatcherLog.i(TAG, "setup , sdkType : " + component.getSdkType());

    }

    /**
     * 检查是否有上一次崩溃留下的崩溃日志文件，有的话进行回调
     */
    private void uploadLastFail(YXCatcherComponent component) {
        String crashDir = getCrashDir(component.getSdkType());
        File dirFile = new File(crashDir);
        File[] files = dirFile.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        ArrayList<String> logFiles = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory()) {
                continue;
            }
            // Only fresh files are collected for reporting. Dirty files left by an earlier scan
            // are deleted here.
            if (file.getName().contains(FRESH_CRASH_LOG_INFIX)) {
                String path = file.getAbsolutePath();
                logFiles.add(path);
            }
            if (file.getName().contains(DIRTY_CRASH_LOG_INFIX)) {
                file.delete();
            }
        }
        if (logFiles.isEmpty()) {
            return;
        }
        ArrayList<String> hashes = new ArrayList<>(logFiles.size());
        ArrayList<File> outFiles = new ArrayList<>(logFiles.size());
        ArrayList<Long> crashTimes = new ArrayList<>(logFiles.size());
        for (String file : logFiles) {
            File crashLog = new File(file);
            // Empty logs are discarded without being reported.
            if (crashLog.length() == 0) {
                YXCatcherLog.e(TAG, "uploadLastFail , but crash log len = 0 , path :  " + file);
                crashLog.delete();
                continue;
            }
            String fileName = crashLog.getName();
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            // The hash is the text before the infix, and the time is the text between the infix
            // and ".log". For example, "abc_yx_fresh_crash_12345.log" gives hash "abc" and time
            // "12345", and is renamed to "abc_yx_dirty_crash_12345.log".
            int indexOfInfix = fileName.lastIndexOf(FRESH_CRASH_LOG_INFIX);
            if (indexOfInfix < 0) {
                continue;
            }
            String hash = fileName.substring(0, indexOfInfix);
            File dirtyLog = new File(crashLog.getParent(), fileName.replace(FRESH_CRASH_LOG_INFIX, DIRTY_CRASH_LOG_INFIX));
            // The file is renamed before reporting so that a later scan deletes it rather than
            // reporting it again. The dirty path is what gets passed on.
            crashLog.renameTo(dirtyLog);
            int fileSuffixIndex = fileName.lastIndexOf(LOG_FILE_PREFIX);
            if (fileSuffixIndex < 0) {
                continue;
            }
            String timeString = fileName.substring(indexOfInfix + FRESH_CRASH_LOG_INFIX.length(), fileSuffixIndex);
            long crashTime = CatcherUtil.parseStrToLong(timeString);
            hashes.add(hash);
            outFiles.add(dirtyLog);
            crashTimes.add(crashTime);
        }
        YXCatcherComponent.CrashCallback crashCallback = component.getCrashCallback();
        YXCatcherComponent.CrashHandler crashHandler = component.getCrashHandler();
        if (crashCallback != null) {
            for (int i = 0; i < hashes.size(); i++) {
                // The header is rebuilt from the file's first line, read as a JSON object. Any
                // failure, such as an unreadable file or a line that is not JSON, leaves the
                // header empty, and the callback is still called.
                HashMap<String, String> logHeader = new HashMap<>();
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(outFiles.get(i)));
                    String line = br.readLine();
                    JSONObject jsonObject = new JSONObject(line);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        String readLine = jsonObject.optString(next);
                        if (next != null && readLine != null) {
                            logHeader.put(next, readLine);
                        }
                    }
                } catch (Exception e2) {
                } finally {
                    BaseUtil.close(br);
                }
                // Passing true marks a crash left over from an earlier run.
                crashCallback.onCrash(hashes.get(i), outFiles.get(i), component.getLogDir(), crashTimes.get(i),
                        logHeader, true);
            }
        } else if (crashHandler != null) {
            // The deprecated handler receives all leftover logs in a single call.
            crashHandler.onOldCrash(hashes, outFiles, component.getLogDir());
        }

        // Without auto-delete, the dirty files stay on disk until the next scan removes them.
        if (component.isAutoDeleteCrashLog()) {
            for (File outFile : outFiles) {
                outFile.delete();
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Matching and writing run on the crashing thread, before the previous default handler,
        // which usually ends the process. Any Throwable there is caught and logged so it does not
        // replace the crash being handled.
        try {
            ArrayList<YXCatcherComponent> components = findComponentsByTag(e);
            processException(components, e);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            YXCatcherLog.e(TAG, "exception : " + Log.getStackTraceString(throwable));
        }
        // Runs after the matched components are handled, so their logs are written before the
        // saved handler can end the process.
        defaultUncaughtException(t, e);
        YXCatcherLog.e(TAG, "uncaught exception : " + Log.getStackTraceString(e));
    }
}
