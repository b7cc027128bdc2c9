/*
 * Base for parsed crash dumps: it keeps the raw text and app metadata, reads process name, thread
 * id and thread name from the "pid: ..., tid: ..., name: ... >>> ... <<<" header line, and leaves
 * type, identifier, signal, top frame and backtrace to subclasses. ABI and library build ids have
 * defaults that subclasses may replace.
 */
package crash.report2;

import android.os.Build;

import app.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Tombstone {
    public final static Logger LOG = new Logger("Tombstone");

    public final String rawContent;
    public final ApplicationInfo2 metadata;

    public Tombstone(String rawContent, ApplicationInfo2 metadata) {
        this.rawContent = rawContent;
        this.metadata = metadata;
    }

    public String getAbi() {
        // Default is the device's primary ABI from Build, not a value read from the dump.
        return Build.CPU_ABI;
    }

    public String getProcessName() {
        // Header "pid: 12, tid: 34, name: worker  >>> my.app <<<" gives process my.app; the two
        // spaces before ">>>" are required, and a missing header gives null.
        final String regexp = "pid: [0-9]+, tid: [0-9]+, name: (.+)  >>> (.+) <<<";
        final Pattern pattern = Pattern.compile(regexp, Pattern.MULTILINE);
        final Matcher matcher = pattern.matcher(rawContent);
        if (matcher.find()) {
            return matcher.group(2);
        }

        return null;
    }

    public long getThreadId() {
        // Same header with tid captured, so the example gives 34; no header gives 0, as does a
        // value too large for a long, which is logged first.
        final String regexp = "pid: [0-9]+, tid: ([0-9]+), name: (.+)  >>> (.+) <<<";
        final Pattern pattern = Pattern.compile(regexp, Pattern.MULTILINE);
        final Matcher matcher = pattern.matcher(rawContent);
        if (!matcher.find() || null == matcher.group(1)) {
            return 0;
        }

        try {
            //noinspection ConstantConditions
            return Long.parseLong(matcher.group(1));
        } catch (Exception e2) {
            LOG.logException("getThreadId, caught exception", e2);
            return 0;
        }
    }

    public String getThreadName() {
        // Group 1 is the thread name, "worker" in the example above; null when the header is
        // missing.
        final String regexp = "pid: [0-9]+, tid: [0-9]+, name: (.+)  >>> (.+) <<<";
        final Pattern pattern = Pattern.compile(regexp, Pattern.MULTILINE);
        final Matcher matcher = pattern.matcher(rawContent);
        if (matcher.find()) {
            return matcher.group(1);
        }

        return null;
    }

    public Map<String, String> getLibraryBuildIds() {
        // No build ids by default, as a new map on each call.
        return new HashMap<>();
    }

    public abstract int getType();

    public abstract String getExceptionIdentifier();

    public abstract String getSignalInfo();

    public abstract String getTopFrame();

    public abstract String getBacktrace();

    @Override
    public String toString() {
        return rawContent;
    }
}
