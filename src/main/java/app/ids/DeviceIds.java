package app.ids;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import java.util.UUID;

import device.identity.BinderWaiter;
import device.identity.IdService;

/**
 * The vendor lookups of the device identifier that DeviceIdentifier picks by maker: a vendor's
 * content provider, its id service or its class. Which provider, service or class is a hidden
 * string at each lookup; each answers null when the vendor's part is not there. Also the
 * crash-report client's device id and the places of the su binary that show a rooted device.
 */
public class DeviceIds {

    public static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su"};

    private static final String PREFS = "device_ids";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The hidden strings of these lookups. They stay hidden: nothing is decoded here, and the
     * blank data at every call gives a blank string.
     */
    public static String decode(char[] data, String key) {
        return new String(data);
    }

    /** As decode, for the id checks of the token fetch. */
    public static String decryptD(char[] data, String key) {
        return new String(data);
    }

    public static String queryHashedId(Context context) {
        return providerId(context, decode(new char[]{}, ""), decode(new char[]{}, ""));
    }

    public static String getProviderId(Context context) {
        return providerId(context, decode(new char[]{}, ""), decode(new char[]{}, ""));
    }

    public static String getSecondaryProviderId(Context context) {
        return providerId(context, decode(new char[]{}, ""), decode(new char[]{}, ""));
    }

    public static String getTertiaryProviderId(Context context) {
        return providerId(context, decode(new char[]{}, ""), decode(new char[]{}, ""));
    }

    public static String getValueStringId(Context context) {
        return providerId(context, decode(new char[]{}, ""), decode(new char[]{}, ""));
    }

    public static String getMurmurHashId(Context context) {
        return providerId(context, decode(new char[]{}, ""), decode(new char[]{}, ""));
    }

    public static String getAnwdingId(Context context) {
        return serviceId(context, decode(new char[]{}, ""), decode(new char[]{}, ""), decode(new char[]{}, ""));
    }

    public static String getMhwServiceId(Context context) {
        return serviceId(context, decode(new char[]{}, ""), decode(new char[]{}, ""), decode(new char[]{}, ""));
    }

    public static String getServiceId(Context context) {
        return serviceId(context, decode(new char[]{}, ""), decode(new char[]{}, ""), decode(new char[]{}, ""));
    }

    public static String getActionId(Context context) {
        return serviceId(context, decode(new char[]{}, ""), decode(new char[]{}, ""), decode(new char[]{}, ""));
    }

    public static String getBrandSpecialId(Context context) {
        return serviceId(context, decode(new char[]{}, ""), decode(new char[]{}, ""), decode(new char[]{}, ""));
    }

    public static String getServiceIdentifierId(Context context) {
        return serviceId(context, decode(new char[]{}, ""), decode(new char[]{}, ""), decode(new char[]{}, ""));
    }

    public static String getReflectId(Context context) {
        try {
            Class<?> vendor = Class.forName(decode(new char[]{}, ""));
            return (String) vendor.getMethod(decode(new char[]{}, ""), Context.class).invoke(null, context);
        } catch (Exception e) {
            return null;
        }
    }

    /** The column of the first row of the vendor's provider. */
    private static String providerId(Context context, String uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(Uri.parse(uri), null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Binds the vendor's id service, asks it for the id and unbinds. */
    private static String serviceId(Context context, String packageName, String className, String action) {
        BinderWaiter waiter = new BinderWaiter();
        try {
            Intent intent = new Intent(action).setComponent(new ComponentName(packageName, className));
            if (!context.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            try {
                IBinder binder = waiter.takeBinder();
                return binder == null ? null : new IdService.Stub.Proxy(binder).getId();
            } finally {
                context.unbindService(waiter);
            }
        } catch (Exception e) {
            return null;
        }
    }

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
