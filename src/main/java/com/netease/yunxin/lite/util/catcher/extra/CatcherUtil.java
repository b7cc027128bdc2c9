package com.netease.yunxin.lite.util.catcher.extra;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds and writes crash logs.
 */
public class CatcherUtil {
    private static final String TAG = "CatcherUtil";

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }

    /**
     * The lower-case hex MD5 of the text, or the empty string when there is no MD5.
     */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The log body: the time, the app and device, then the crash text.
     */
    public static String createBaseLog(String info, Context context) {
        StringBuilder log = new StringBuilder();
        log.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
                .format(new Date())).append('\n');
        if (context != null) {
            log.append("package: ").append(context.getPackageName()).append('\n');
            try {
                PackageInfo packageInfo =
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                log.append("version: ").append(packageInfo.versionName).append('\n');
            } catch (Exception ignored) {
                // the version is left out
            }
        }
        log.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", android ").append(Build.VERSION.RELEASE).append(" (")
                .append(Build.VERSION.SDK_INT).append(")\n");
        log.append(info);
        return log.toString();
    }

    /**
     * Writes dir/fileName with the header as one JSON object on the first line and the log after
     * it. Returns the file, or null when it can't be written.
     */
    public static File createLogFileWithHeader(String dir, String log, String fileName,
            HashMap<String, String> header) {
        if (dir == null || fileName == null) {
            return null;
        }
        File directory = new File(dir);
        if (!directory.exists() && !directory.mkdirs()) {
            YXCatcherLog.e(TAG, "can't create " + dir);
            return null;
        }
        File file = new File(directory, fileName);
        JSONObject json = new JSONObject();
        if (header != null) {
            try {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                YXCatcherLog.e(TAG, "bad crash log header: " + e.getMessage());
            }
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file),
                StandardCharsets.UTF_8)) {
            writer.write(json.toString());
            writer.write('\n');
            writer.write(log == null ? "" : log);
        } catch (IOException e) {
            YXCatcherLog.e(TAG, "can't write " + file + ": " + e.getMessage());
            return null;
        }
        return file;
    }

    /**
     * Parses a decimal long; anything else gives 0.
     */
    public static long parseStrToLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
