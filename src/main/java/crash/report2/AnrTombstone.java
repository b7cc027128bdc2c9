/*
 * Reads an ANR trace held in rawContent and extracts the fields the upload task sends. These are
 * the main-thread block, a hash of its Java frames, its first Java frame, the process name and pid
 * from the header line, and build ids of native libraries under the app's library directory. Each
 * getter scans the text afresh with its own regex and falls back to "unknown" or 0 when nothing
 * matches. getExceptionIdentifier and getTopFrame both work on the block that getBacktrace
 * returns.
 */
package crash.report2;

import android.text.TextUtils;

import app.utils.Logger;
import app.utils.MD5Utils;

import com.netease.marvel.exception.handler.NativeHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnrTombstone extends Tombstone {
    public static final Logger logger = new Logger("AnrTombstone");

    @Override
    public Map<String, String> getLibraryBuildIds() {
        logger.log(4, "getBuildIds start");
        String libName = null;
        HashMap<String, String> results = new HashMap<String, String>();
        // Matches native frame lines whose path lies under metadata.nativeLibraryDir and captures
        // the file name after that directory, so frames in libraries outside it are ignored.
        Pattern pattern = Pattern.compile("^\\s*native: #[0-9a-f]+ pc [0-9a-f]+\\s*" + this.metadata.nativeLibraryDir + "/([^\\s]+)\\s[^\\n]*\\n", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(this.rawContent);
        while (matcher.find()) {
            libName = matcher.group(1);
            logger.log(4, "getBuildIds libName = " + libName);
            // Only libraries whose lookup found a build id are stored, so a library whose lookup
            // returned null is looked up again on its next frame.
            if (results.containsKey(libName)) {
                logger.log(4, "getBuildIds " + libName + " already exists");
                continue;
            }
            String buildId = NativeHandler.nativeLibraryInfoGetBuildId(this.metadata.nativeLibraryDir + "/" + libName);
            String result = null;
            if (buildId != null) {
                result = String.format("lib:%s -> BuildId:%s", libName, buildId);
                results.put(libName, buildId);
            } else {
                result = String.format("lib:%s -> null", libName);
            }
            logger.log(4, result);
        }
        return results;
    }

    @Override
    public String getBacktrace() {
        String backtrace = "unknown";
        // Without DOTALL each .+ stays inside one line, so the match is the header line containing
        // "tid=1 " plus the non-empty lines after it, up to the first blank line; only the first
        // match is used.
        Pattern pattern = Pattern.compile(".+tid=1 .+\n((.+\n)+)\n");
        Matcher matcher = pattern.matcher(this.rawContent);
        while (matcher.find()) {
            if (!TextUtils.isEmpty(matcher.group(0))) {
                backtrace = matcher.group(0);
            }
            break;
        }
        return backtrace;
    }

    @Override
    public int getType() {
        // The upload task maps type 4 to exceptionType 2 with subExceptionType 0.
        return 4;
    }

    @Override
    public String getExceptionIdentifier() {
        String backtrace = getBacktrace();
        if (backtrace.isEmpty()) {
            return "unknown";
        }
        // Every "at ..." line of the block is concatenated before hashing, so the identifier
        // depends only on Java frames; flag 8 is Pattern.MULTILINE, letting ^ match at each line
        // start.
        String pattern = "^\\s*at .+\n";
        Pattern p = Pattern.compile(pattern, 8);

        StringBuilder backtraceBuilder = new StringBuilder();
        Matcher m = p.matcher(backtrace);
        while (m.find()) {
            if (!TextUtils.isEmpty(m.group(0))) {
                backtraceBuilder.append(m.group(0));
                continue;
            }
            break;
        }
        logger.log(4, "getExceptionIdentifier, identifier string:" + backtraceBuilder);
        return MD5Utils.md5(backtraceBuilder.toString());
    }

    @Override
    public String getProcessName() {
        String processName = "unknown";
        String pattern = "^pid: [0-9]+\\s+>>> (.+) <<<\n";
        Pattern p = Pattern.compile(pattern, 8);
        Matcher m = p.matcher(this.rawContent);
        while (m.find()) {
            if (!TextUtils.isEmpty(m.group(1))) {
                processName = m.group(1);
            }
            break;
        }
        return processName;
    }

    @Override
    public String getSignalInfo() {
        return "ANR";
    }

    @Override
    public String getThreadName() {
        return "main";
    }

    @Override
    public long getThreadId() {
        long threadTid = 0;
        // The pid from the "pid: N >>> name <<<" line is returned; a missing line, or digits too
        // large for a long, leaves 0.
        String pattern = "^pid: ([0-9]+)\\s+>>> (.+) <<<\n";
        Pattern p = Pattern.compile(pattern, 8);
        Matcher m = p.matcher(this.rawContent);
        while (m.find()) {
            if (!TextUtils.isEmpty(m.group(1))) {
                try {
                    threadTid = Long.parseLong(Objects.requireNonNull(m.group(1)));
                } catch (Exception e) {
                    logger.logException("getThreadId, exception:", e);
                }
            }
            break;
        }
        return threadTid;
    }

    @Override
    public String getTopFrame() {
        String topFrame = "unknown";
        // Takes the first "at ..." line of the block, without its indent and newline.
        String pattern = "^\\s*(at .+)\n";
        Pattern p = Pattern.compile(pattern, 8);
        Matcher m = p.matcher(getBacktrace());
        while (m.find()) {
            if (!TextUtils.isEmpty(m.group(1))) {
                topFrame = m.group(1);
            }
            break;
        }
        return topFrame;
    }

    public AnrTombstone(String content, ApplicationInfo2 metadata) {
        super(content, metadata);
    }
}
