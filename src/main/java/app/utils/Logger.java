/*
 * Wraps android.util.Log with a fixed tag and drops messages below INFO. Messages over 4000
 * characters are split into numbered chunks, since logcat cuts long entries. logException adds the
 * stack trace and logs at ERROR.
 */
package app.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;

public class Logger {

    private static final int MAX_LOG_SIZE = 4000;

    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void logException(String format, Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        log(Log.ERROR, format + "\n" + writer.toString());
    }

    public final void log(int level, String log) {
        // Level 4 used by callers equals Log.INFO and passes; DEBUG and VERBOSE return here.
        if (level < Log.INFO)
            return ;
        log = Objects.requireNonNull(log, "log is null");
        int len = log.length();
        if (len <= MAX_LOG_SIZE) {
            Log.println(level, tag, log);
        } else {
            // split long messages into numbered chunks
            int count = len / MAX_LOG_SIZE + 1, index = 0;
            for (int i = 1; len > 0; ++i) {
                int j = Math.min(len, MAX_LOG_SIZE);
                String s = "[" + i + "/" + count + "] " + log.substring(index, index + j);
                Log.println(level, tag, s);
                index += j;
                len -= j;
            }
        }
    }

}
