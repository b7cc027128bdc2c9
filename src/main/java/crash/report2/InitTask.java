package crash.report2;

import static crash.report2.ExceptionReportingClientImpl.LOG;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import app.utils.ApplicationUtils;
import app.utils.FileUtils;
import crash.api.JavaCrashHandler;

import java.io.File;
import java.util.Arrays;

/**
 * First task of the client's loop: makes this start's workspace, installs the crash handlers and
 * reports the tombstones that earlier starts left in theirs. A workspace without a tombstone is
 * deleted; one with a tombstone stays until its report is accepted.
 */
public final class InitTask implements Runnable {

    private final ExceptionReportingClientImpl reporter;

    public InitTask(ExceptionReportingClientImpl reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        // one workspace per start, named by the time it is made
        File root = new File(reporter.context.getFilesDir(), "exception_reporting");
        File[] workspaces = root.listFiles(File::isDirectory);
        File workspace = new File(root, String.valueOf(System.currentTimeMillis()));
        if (!workspace.mkdirs()) {
            LOG.log(Log.ERROR, "listWorkspacesAndInitializeCurrentWorkspace, can't create " + workspace);
            return;
        }
        reporter.workspace = workspace;
        reporter.initializeExceptionHandler();

        ApplicationInfo appInfo = reporter.context.getApplicationInfo();
        ApplicationInfo2 metadata = new ApplicationInfo2();
        metadata.packageName = reporter.context.getPackageName();
        metadata.versionName = ApplicationUtils.getApplicationVersionName();
        metadata.buildType = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "debug" : "release";
        if (appInfo.nativeLibraryDir != null) {
            metadata.nativeLibraryDir = appInfo.nativeLibraryDir;
        }
        metadata.startTime = ApplicationUtils.START_TIME;
        FileUtils.writeObject(new File(workspace, "application.info"), metadata);

        if (workspaces != null) {
            Arrays.sort(workspaces, FileTimeComparator.INSTANCE);
            for (File old : workspaces) {
                Tombstone tombstone = readTombstone(old);
                if (tombstone != null) {
                    reporter.reportException(old, tombstone, 0);
                } else {
                    FileUtils.delete(old);
                }
            }
        }
        reporter.initialized = true;
        LOG.log(Log.INFO, "initialized, workspace: " + workspace);
    }

    /**
     * The tombstone of a workspace, with the application info of the start that wrote it; null
     * when there is none.
     */
    private static Tombstone readTombstone(File workspace) {
        ApplicationInfo2 metadata = FileUtils.readObject(new File(workspace, "application.info"));
        File[] files = workspace.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            if (name.endsWith(JavaCrashHandler.JAVA_TOMBSTONE)) {
                return new JavaTombstone(FileUtils.readFile(file.getPath()), metadata);
            } else if (name.endsWith(".native.tombstone")) {
                return new NativeTombstone(FileUtils.readFile(file.getPath()), metadata);
            } else if (name.endsWith(".anr.tombstone")) {
                return new AnrTombstone(FileUtils.readFile(file.getPath()), metadata);
            }
        }
        return null;
    }
}
