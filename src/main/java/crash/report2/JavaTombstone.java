/*
 * Java-crash tombstone: each text field is read from the lines that follow the "java stacktrace:"
 * header in the raw dump, and the crash identifier is the MD5 of that block.
 */
package crash.report2;

import android.util.Log;

import app.utils.Logger;
import app.utils.MD5Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaTombstone extends Tombstone {
    public final static Logger LOG2 = new Logger("JavaTombstone");

    @Override
    public String getExceptionIdentifier() {
        // When the block is not found the backtrace is "unknown", so every such tombstone hashes
        // to the same identifier.
        final String backtrace = getBacktrace();
        LOG2.log(Log.DEBUG, "getExceptionIdentifier, backtrace: " + backtrace);
        return MD5Utils.md5(getBacktrace());
    }

    public JavaTombstone(String rawContent, ApplicationInfo2 metadata) {
        super(rawContent, metadata);
    }

    @Override
    public String getBacktrace() {
        // Captures the non-empty lines after the header up to the first blank line; without that
        // blank line nothing matches.
        final String regexp = "java stacktrace:\n((.+\n)+)\n";
        final java.util.regex.Pattern r = java.util.regex.Pattern.compile(regexp);
        final Matcher matcher = r.matcher(rawContent);
        if (matcher.find()) {
            //noinspection ConstantConditions
            return matcher.group(1);
        }

        return "unknown";
    }

    @Override
    public String getSignalInfo() {
        // Takes only the first line after the header, e.g. the exception line
        // "java.lang.IllegalStateException: bad".
        final String regexp = "java stacktrace:\n(.+)\n";
        final java.util.regex.Pattern r = java.util.regex.Pattern.compile(regexp);
        final Matcher matcher = r.matcher(rawContent);
        if (matcher.find()) {
            //noinspection ConstantConditions
            return matcher.group(1);
        }

        return "unknown";
    }

    @Override
    public String getTopFrame() {
        // Takes the second line after the header with its leading whitespace dropped, e.g. a
        // tab-indented "at a.B.c(B.java:5)" comes back without the tab.
        final String regexp = "java stacktrace:\n.+\n\\s+(.+)\n";
        final java.util.regex.Pattern r = java.util.regex.Pattern.compile(regexp);
        final Matcher matcher = r.matcher(rawContent);
        if (matcher.find()) {
            //noinspection ConstantConditions
            return matcher.group(1);
        }

        return "unknown";
    }

    @Override
    public int getType() {
        return 2;
    }
}
