/*
 * Keeps one process-wide accessor for a private SharedPreferences file that stores and reads
 * strings, ints and booleans by key. Every accessor first calls checkPreferences, which opens the
 * file using the context passed on first use. After that the handle stays cached, and later
 * contexts are not used to open it.
 */
package com.netease.yunxin.lite.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存SharePreferences工具
 */
public class SharedPreferencesUtil {

  public static final String NETEASE_YUNXIN_NERTC_PREFER = "com_netease_yunxin_nertc_prefer";
  public static final String KEY_CHANNEL_RACING_LIMIT = "KEY_CHANNEL_RACING_LIMIT";
  public static final String KEY_HTTP_DNS = "KEY_HTTP_DNS";
  public static final String KEY_HTTP_ZERO_RTT = "KEY_HTTP_ZERO_RTT";

  public static final String KEY_COMPAT_DEVICE_NAME = "compat_device_name";
  public static final String KEY_IS_EMULATOR = "is_emulator";

  public static final String KEY_DEVICE_ID = "device_id";

  /**
   * The singleton is created only when getInstance first touches this holder class, and class
   * initialization guarantees it is created once.
   */
  public static class InstanceHolder {
    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

    private InstanceHolder() {}
  }

  private SharedPreferencesUtil() {}

  private SharedPreferences sharedPreferences;

  /**
   * The file is opened only while the field is still null, so a context is needed just for that
   * first call.
   */
  private void checkPreferences(Context context) {
    if (sharedPreferences != null) {
      return;
    }
    sharedPreferences =
        context.getSharedPreferences(NETEASE_YUNXIN_NERTC_PREFER, Context.MODE_PRIVATE);
  }

  public static SharedPreferencesUtil getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void saveString(Context context, String key, String value) {
    checkPreferences(context);
    // apply() updates the in-memory values at once and writes to disk in the background. A later
    // get sees the new value, but a failed write is not reported.
    sharedPreferences.edit().putString(key, value).apply();
  }

  public void saveInt(Context context, String key, int value) {
    checkPreferences(context);
    sharedPreferences.edit().putInt(key, value).apply();
  }

  public void saveBoolean(Context context, String key, boolean value) {
    checkPreferences(context);
    sharedPreferences.edit().putBoolean(key, value).apply();
  }

  public String getString(Context context, String key, String defVal) {
    checkPreferences(context);
    // Returns defVal when the key is absent.
    return sharedPreferences.getString(key, defVal);
  }

  public int getInt(Context context, String key, int defVal) {
    checkPreferences(context);
    return sharedPreferences.getInt(key, defVal);
  }

  public boolean getBoolean(Context context, String key, boolean defVal) {
    checkPreferences(context);
    return sharedPreferences.getBoolean(key, defVal);
  }

}
