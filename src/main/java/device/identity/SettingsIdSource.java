package device.identity;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A vendor that keeps the device identifier in the global settings: the id under idKey, and
 * flagKey set once the vendor's service has filled it. The key names are hidden strings.
 */
public class SettingsIdSource {

  public static final String idKey = DeviceIdentifier.decodeString(new char[]{}, "");
  public static final String flagKey = DeviceIdentifier.decodeString(new char[]{}, "");
  public static final Executor executor = Executors.newSingleThreadExecutor();
  /** The last id read, kept for the next lookup when the settings are empty. */
  public static volatile IdResult last;

  /** The id in the settings, without waiting for the flag; the last one read when none is there. */
  public static IdResult query(Context context) {
    try {
      String id = Settings.Global.getString(context.getContentResolver(), idKey);
      if (!TextUtils.isEmpty(id)) {
        last = new IdResult(id);
      }
    } catch (Throwable throwable) {
    }
    return last;
  }

  public static class IdResult {

    public final String id;

    public IdResult(String id) {
      this.id = id;
    }
  }
}
