/*
 * Native-crash tombstone parsed from the raw dump. The backtrace joins the native "backtrace:"
 * block with any "java stacktrace:" block, and the identifier hashes only the pc offsets and
 * library names of frames inside the app's native library directory, so frames from other
 * libraries do not change the id. ABI, signal, top frame and library build ids each come from
 * their own regex, with "unknown" for the string fields when nothing matches.
 */
package crash.report2;

import android.text.TextUtils;
import android.util.Log;

import app.utils.Logger;
import app.utils.MD5Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NativeTombstone extends Tombstone {
    public final static Logger LOG3 = new Logger("NativeTombstone");

    @Override
    public String getExceptionIdentifier() {
        final String backtrace = getBacktrace();
        // Empty when neither block was found; the whole raw text is then hashed instead.
        if (TextUtils.isEmpty(backtrace)) {
            return MD5Utils.md5(rawContent);
        }

        LOG3.log(Log.INFO, "getExceptionIdentifier, backtrace:" + backtrace);

        // Example: frame "  #01 pc 0001a2b4  <nativeLibraryDir>/libfoo.so (bar+8)" adds "0001a2b4
        // libfoo.so " to the id string; frames from other directories are skipped.
        final String regexp = "^\\s*#[0-9]+\\s+pc\\s+([0-9a-zA-Z]+)\\s+" + metadata.nativeLibraryDir + "/(.+\\.so).*";
        final Pattern pattern = Pattern.compile(regexp, Pattern.MULTILINE);
        final Matcher matcher = pattern.matcher(backtrace);

        StringBuilder idStr = new StringBuilder();
        while (matcher.find()) {
            idStr.append(matcher.group(1)).append(' ').append(matcher.group(2)).append(' ');
        }

        LOG3.log(Log.INFO, "getExceptionIdentifier, identifier string:" + idStr);

        // No frame from the app's library directory matched, so the whole backtrace is hashed
        // instead.
        return MD5Utils.md5(idStr.length() == 0 ? backtrace : idStr.toString());
    }

    public NativeTombstone(String rawContent, ApplicationInfo2 metadata) {
        super(rawContent, metadata);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public String getAbi() {
        // Reads the quoted value of an "ABI: 'x'" line; an empty quote counts as missing, and
        // unlike the base class this gives "unknown" rather than the device ABI.
        final String regexp = "^ABI: '(.*)'";
        final Pattern pattern = Pattern.compile(regexp, Pattern.MULTILINE);
        final Matcher matcher = pattern.matcher(rawContent);
        if (matcher.find() && !TextUtils.isEmpty(matcher.group(1))) {
            return matcher.group(1);
        }

        return "unknown";
    }

    @Override
    public String getBacktrace() {
        final StringBuilder backtrace = new StringBuilder();

        // native backtrace
        final String regexp = "backtrace:\n((.+\n)+)\n";
        // Each block runs from its header to the first blank line; a block that is missing or
        // lacks that blank line is left out, and native lines always come before Java lines.
        Pattern pattern = Pattern.compile(regexp);
        Matcher matcher = pattern.matcher(rawContent);
        if (matcher.find() && !TextUtils.isEmpty(matcher.group(1))) {
            backtrace.append(matcher.group(1));
        }

        // Java backtrace
        final String regexp2 = "java stacktrace:\n((.+\n)+)\n";
        Pattern pattern2 = Pattern.compile(regexp2);
        Matcher matcher2 = pattern2.matcher(rawContent);
        if (matcher2.find() && !TextUtils.isEmpty(matcher2.group(1))) {
            backtrace.append(matcher2.group(1));
        }
        return backtrace.toString();
    }

    @Override
    public Map<String, String> getLibraryBuildIds() {
        Map<String, String> buildIdMap = new HashMap<>();

        // Matches indented lines like "    <nativeLibraryDir>/libfoo.so (BuildId: abc123.xyz)",
        // mapping libfoo.so to abc123, the part before the first dot; an id with no dot does not
        // match.
        final String regexp = "^\\s+" + metadata.nativeLibraryDir + "/(.+) \\(BuildId: ([^.()\\s]+)\\..*\\)";
        Pattern pattern = Pattern.compile(regexp, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(rawContent);
        // The loop ends at the first match whose id is exactly "unknown", so later libraries are
        // not collected; a repeated library name keeps its last id.
        while (matcher.find() && !"unknown".equals(matcher.group(2))) {
            buildIdMap.put(matcher.group(1), matcher.group(2));
        }

        return buildIdMap;
    }

    @Override
    public String getSignalInfo() {
        // A line "signal N (NAME), code M (REASON) ..." yields "NAME(REASON)"; the code may be
        // negative.
        final String regexp = "^signal [0-9]+ \\((.+)\\), code -*[0-9]+ \\(([^()]+)\\).*";
        final Pattern pattern = Pattern.compile(regexp, Pattern.MULTILINE);
        final Matcher matcher = pattern.matcher(rawContent);
        if (matcher.find()) {
            return matcher.group(1) + "(" + matcher.group(2) + ")";
        }

        return "unknown";
    }

    @Override
    public String getTopFrame() {
        // First frame line anywhere in the raw text, leading spaces trimmed; this pattern needs
        // single spaces around "pc", unlike the one in getExceptionIdentifier.
        final String regexp = "^\\s*(#[0-9]+ pc [0-9a-zA-Z]+ .*)";
        final Pattern pattern = Pattern.compile(regexp, Pattern.MULTILINE);
        final Matcher matcher = pattern.matcher(rawContent);
        if (matcher.find() && !TextUtils.isEmpty(matcher.group(1))) {
            return matcher.group(1);
        }

        return "unknown";
    }
}
