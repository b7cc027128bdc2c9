package device.identity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the fetched device token is kept between runs; one per process (sInstance).
 */
public class ConfigStore {

  public static final String TOKEN_KEY = "token";
  public static volatile ConfigStore sInstance;
  public final SharedPreferences preferences;

  public ConfigStore(Context context) {
    preferences = context.getApplicationContext().getSharedPreferences("device_identity", Context.MODE_PRIVATE);
  }
}
