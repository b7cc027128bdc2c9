/*
 * Stateless helpers for null-tolerant collection and URL checks, and for registering broadcast
 * receivers on the caller's looper. Other helpers read the app label and package name with fixed
 * fallback strings, and derive short identifiers from ints, app keys and object hashes.
 */
package com.netease.yunxin.lite.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collection;

public class CommonUtils {

    public static boolean isStringListNotEmpty(Collection<String> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Only the prefix is checked: any string starting with "http" passes, so "httpfoo" returns
     * true, while null or empty returns false.
     */
    public static boolean isValidHttpUrl(String httpUrl) {
        return !TextUtils.isEmpty(httpUrl)
                && (httpUrl.startsWith("http") || httpUrl.startsWith("https"));
    }

    /**
     * Broadcasts are delivered on the calling thread's looper when that thread has one; with no
     * looper the handler is null, and registerReceiver then delivers on the main thread.
     */
    public static Intent safeRegisterReceiver(Context context, BroadcastReceiver receiver,
            IntentFilter intentFilter) {
        // Return if a sticky intent was received, otherwise null.
        Looper uiLooper = Looper.myLooper();
        Handler uiHandler = uiLooper == null ? null : new Handler(uiLooper);
        return context.registerReceiver(receiver, intentFilter, null, uiHandler);
    }

    /**
     * First tries the label resource named in PackageInfo, then
     * PackageManager.getApplicationLabel. A failure in either step is printed and the next step
     * still runs, and the result is "un_know_app_name" if both leave it null.
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        String appName = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                Resources resources = context.getResources();
                appName = resources.getString(packageInfo.applicationInfo.labelRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appName == null) {
            try {
                appName = (String) pm.getApplicationLabel(
                        pm.getApplicationInfo(context.getPackageName(), 0));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return appName == null ? "un_know_app_name" : appName;
    }

    public static String getPkgName(Context context) {
        PackageInfo packageInfo = null;
        String packageName = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                packageName = packageInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName == null ? "un_know_package_name" : packageName;
    }

    /**
     * Masking keeps the 32 bits as an unsigned value, so -1 becomes 4294967295.
     */
    public static long intToUnsignedLong(int value) {
        return (long) value & 0xFFFFFFFFL;
    }

    public static String getAppKeyFileName(String appKey) {
        if (appKey == null || appKey.trim().length() == 0) {
            return null;
        }
        // The prefix is the first length/5 characters: a 32-character key gives 6, and a key
        // shorter than 5 gives an empty prefix. Dividing the hash by 3 before Math.abs keeps it
        // clear of Integer.MIN_VALUE, so the suffix is never negative.
        return appKey.substring(0, appKey.length() / 5) + "_"
                + Math.abs(appKey.hashCode() / 3);
    }

    public static String getHashCode(Object object) {
        if (object == null) {
            return "null";
        } else {
            // Gives the simple class name and the hex hash, for example "Handler#1a2b3c".
            return object.getClass().getSimpleName() + '#' + Integer.toHexString(object.hashCode());
        }
    }

}
