package crash.api;

import android.content.Context;
import android.util.Log;

import crash.report.CrashReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * The Java crash handler: writes a tombstone of the uncaught exception into logDir, tells the
 * reporter, then hands the exception on to the handler that was the default before it.
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "JavaCrashHandler";

    /**
     * Name ending of a Java crash tombstone; native and ANR tombstones end in native.tombstone and
     * anr.tombstone.
     */
    public static final String JAVA_TOMBSTONE = ".java.tombstone";

    public static final JavaCrashHandler INSTANCE = new JavaCrashHandler();

    public Context context;
    public int pid;
    public String processName;
    public boolean enabled;
    public String logDir;
    public CrashReporter reporter;
    public Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (enabled) {
            try {
                String path = writeTombstone(thread, throwable);
                if (reporter != null) {
                    reporter.onCrash(path);
                }
            } catch (Throwable e) {
                Log.e(TAG, "java crash not recorded", e);
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * The header names the process and thread, the timestamp is in seconds, and the stack trace
     * ends with a blank line.
     */
    private String writeTombstone(Thread thread, Throwable throwable) throws Exception {
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack, true));
        long now = System.currentTimeMillis();
        File file = new File(logDir, now + JAVA_TOMBSTONE);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write("pid: " + pid + ", tid: " + android.os.Process.myTid() + ", name: " + thread.getName()
                    + "  >>> " + processName + " <<<\n");
            writer.write("Timestamp: " + now / 1000 + "\n");
            writer.write("java stacktrace:\n" + stack.toString().replace("\r\n", "\n") + "\n");
        }
        return file.getAbsolutePath();
    }
}
