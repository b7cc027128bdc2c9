package app.ids;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The crash-report client's device id and the places of the su binary that show a rooted device.
 */
public class DeviceIds {

    public static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su"};

    private static final String PREFS = "device_ids";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * A random id made on first use and kept in the app's preferences, so it stays the same from
     * start to start.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
