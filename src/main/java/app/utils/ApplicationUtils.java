/*
 * Works out, once when the class loads, the process start time in wall-clock seconds and the
 * process Application context, and keeps both in static final fields for other code to read. The
 * two static blocks run in textual order, so START_TIME is set before the context lookup starts.
 * Each block catches and logs its own failures, leaving START_TIME at 0 or CONTEXT at null.
 * getApplicationVersionName reads the package version through CONTEXT.
 */
package app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.system.Os;

import java.lang.reflect.Method;

public class ApplicationUtils {

    public static final Logger LOG = new Logger("ApplicationUtils");

    public static final long START_TIME;
    public static final Context CONTEXT;

    static {
        // On API 24 and up, the start in elapsed-realtime milliseconds is shifted to wall time by
        // adding the current gap between currentTimeMillis and elapsedRealtime; e.g. wall
        // 1,000,000 ms, elapsed 50,000, start 20,000 gives (1,000,000 + 20,000 - 50,000) / 1000 =
        // 970 s.
        long startTimeSecond = 0L;
        if (Build.VERSION.SDK_INT >= 24) {
            long startTimeElapsed = android.os.Process.getStartElapsedRealtime();
            startTimeSecond = (System.currentTimeMillis() + startTimeElapsed - SystemClock.elapsedRealtime()) / 1000;
        } else {
            try {
                long clockTicksHZ = 100;
                if (Build.VERSION.SDK_INT >= 21) {
                    // 6 is _SC_CLK_TCK
                    clockTicksHZ = Os.sysconf(6);
                }
                // Index 21 is field 22 of /proc/self/stat, the start time in clock ticks since
                // boot, and sits at that index only when the command name in field 2 has no space.
                String procStat = FileUtils.readFile("/proc/self/stat");
                String[] splits = procStat.split(" ");
                long startTimeTick = Long.parseLong(splits[21].trim());
                // Ticks become milliseconds since boot, e.g. 5000 ticks at 100 Hz gives 50,000 ms;
                // adding boot wall time (now minus elapsed) gives wall milliseconds.
                long startTimeMillis = startTimeTick * 1000 / clockTicksHZ;
                long startTimeElapsedRealtime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                startTimeSecond = (startTimeMillis + startTimeElapsedRealtime) / 1000;
            } catch (Exception e) {
                LOG.logException("calculateApplicationStartTime, caught exception", e);
            }
        }
        START_TIME = startTimeSecond;
        LOG.log(4, "application start time: " + START_TIME);
    }

    static {
        // Reflection on ActivityThread.currentActivityThread().getApplication() gets the
        // Application without a caller passing a Context; invoke receives the class as target,
        // which a static method ignores.
        Context context = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
            Object activityThread = currentActivityThreadMethod.invoke(activityThreadClass);
            context = (Context) activityThread.getClass().getMethod("getApplication").invoke(activityThread);
        } catch (Exception e) {
            LOG.logException("findApplicationContext, caught exception", e);
        }
        CONTEXT = context;
        LOG.log(4, "application context: " + CONTEXT);
    }

    public static String getApplicationVersionName() {
        // Gives "unknown" when no context was found or the package lookup throws; otherwise the
        // returned versionName may itself be null.
        if (CONTEXT == null)
            return "unknown";
        try {
            PackageInfo packageInfo = CONTEXT.getPackageManager().getPackageInfo(CONTEXT.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionName;
        } catch (Exception e) {
            LOG.logException("getApplicationVersionName, caught exception", e);
        }
        return "unknown";
    }

}
