/*
 * Returns an identifier for the device by choosing one lookup from Build.MANUFACTURER,
 * Build.BRAND, Build.PRODUCT or a system property, together with the SDK level. getDeviceId walks
 * an if-else chain in order, so the first branch whose check passes decides the source and later
 * branches are never tried; it returns null when none matches or the chosen lookup fails. One
 * branch binds a service and waits on a BinderWaiter, one reads Settings.Global through
 * SettingsIdSource, and the rest hand off to DeviceIds and OaidProvider. Callers must be off the
 * main thread.
 */
package device.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

import app.ids.DeviceIds;

public class DeviceIdentifier {
    /**
     * Computed once at class load; the branches below gate on Q (API 29) or P (API 28).
     */
    public static final boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public static final boolean isAndroidP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    public static String getDeviceId(Context context) {
        // Rejected because branches below can block, for example in BinderWaiter.takeBinder while
        // waiting for a service binding.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException(decodeString(new char[]{}, ""));
        }
        String manufacturer = Build.MANUFACTURER;
        // Upper-casing makes the manufacturer checks independent of the case the device reports.
        String manufacturerUpper = manufacturer.toUpperCase();
        if (decodeString(new char[]{}, "").equals(manufacturerUpper) && isAndroidQ) {
            BinderWaiter waiter;
            String id;
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, which
                // the outer catch turns into null before any binding is tried.
                context.getPackageManager().getPackageInfo(DeviceIds.decode(new char[]{}, ""), 0);
                Intent intent = new Intent();
                intent.setAction(DeviceIds.decode(new char[]{}, ""));
                String packageName = DeviceIds.decode(new char[]{}, "");
                String className = DeviceIds.decode(new char[]{}, "");
                intent.setComponent(new ComponentName(packageName, className));
                waiter = new BinderWaiter();
                // A false return means no connection will arrive, so returning here avoids
                // blocking forever in takeBinder.
                if (!context.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
                    return null;
                }
                try {
                    // Blocks this thread until onServiceConnected delivers the binder through the
                    // waiter's queue.
                    IBinder binder = waiter.takeBinder();
                    int transactionCode = IdService.Stub.TRANSACTION_CODE;
                    IdService idService;
                    if (binder == null) {
                        idService = null;
                    } else {
                        IInterface localInterface = binder.queryLocalInterface("");
                        // Uses the in-process implementation when the binder lives in this
                        // process, otherwise wraps it in a proxy that makes remote calls.
                        idService = localInterface instanceof IdService ? (IdService) localInterface : new IdService.Stub.Proxy(binder);
                    }
                    // A null binder leaves idService null, so this throws NullPointerException,
                    // which the catch below handles by unbinding and returning null.
                    id = idService.getId();
                } catch (Exception e) {
                    context.unbindService(waiter);
                    return null;
                } catch (Throwable throwable) {
                    try {
                        context.unbindService(waiter);
                    } catch (Exception ignored) {
                    }
                    throw throwable;
                }
            } catch (Exception e) {
                return null;
            }
            // Unbinds after success and returns the id even if unbinding throws.
            try {
                context.unbindService(waiter);
                return id;
            } catch (Exception e) {
                return id;
            }
        } else if (decodeString(new char[]{}, "").equals(manufacturer.toUpperCase()) || decodeString(new char[]{}, "").equals(manufacturer.toUpperCase()) || decodeString(new char[]{}, "").equals(Build.BRAND.toUpperCase())) {
            String idKey = SettingsIdSource.idKey;
            SettingsIdSource.IdResult result = null;
            // The Settings.Global read is only tried on N (API 24) and above; older levels go
            // straight to SettingsIdSource.query.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    String id = Settings.Global.getString(context.getContentResolver(), idKey);
                    String flag = Settings.Global.getString(context.getContentResolver(), SettingsIdSource.flagKey);
                    // Both keys must be non-empty; a stored id without the flag is ignored and the
                    // lookup falls through to SettingsIdSource.query.
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(flag)) {
                        // Queues a SettingsIdRefresh on the source's executor without waiting for
                        // it, while the value already read is returned now.
                        SettingsIdSource.executor.execute(new SettingsIdRefresh(context));
                        Boolean.parseBoolean(flag);
                        result = new SettingsIdSource.IdResult(id);
                    }
                } catch (Throwable throwable) {
                }
            }
            // Fall back to the source's own lookup when the global settings gave nothing
            if (result == null) {
                result = SettingsIdSource.query(context);
            }
            // Null when neither the settings read nor the query produced a result.
            return result == null ? null : result.id;
        } else if ((decodeString(new char[]{}, "").equals(manufacturer.toUpperCase()) || decodeString(new char[]{}, "").equals(manufacturer.toUpperCase()) || decodeString(new char[]{}, "").equals(Build.BRAND.toUpperCase())) && isAndroidQ) {
            return DeviceIds.queryHashedId(context);
        } else if (decodeString(new char[]{}, "").equals(manufacturer.toUpperCase()) && isAndroidQ) {
            return DeviceIds.getProviderId(context);
        } else if (decodeString(new char[]{}, "").equals(manufacturer.toUpperCase()) && isAndroidQ) {
            return DeviceIds.getAnwdingId(context);
        } else if (isSpecialManufacturer() && isAndroidQ) {
            return OaidProvider.getOaid(context);
        } else if (decodeString(new char[]{}, "").equals(manufacturer.toUpperCase()) && isAndroidQ) {
            return DeviceIds.getMhwServiceId(context);
        } else if (decodeString(new char[]{}, "").equals(manufacturer.toUpperCase()) && isAndroidP) {
            return DeviceIds.getSecondaryProviderId(context);
        } else if (isSpecialBrandOrMaker() && isAndroidP) {
            return DeviceIds.getReflectId(context);
        } else if (decodeString(new char[]{}, "").equals(manufacturer.toUpperCase()) && isAndroidQ) {
            String id = DeviceIds.getValueStringId(context);
            // A missing id or one shorter than 32 characters falls back to DeviceIds.getServiceId;
            // a 16-character value falls back, a 32-character one is returned as is.
            return (id == null || id.length() < 32) ? DeviceIds.getServiceId(context) : id;
        } else if ((decodeString(new char[]{}, "").equals(manufacturer.toUpperCase()) || isPropertyMatch()) && isAndroidQ) {
            return DeviceIds.getActionId(context);
        } else if (isSpecialBrand() && isAndroidQ) {
            return DeviceIds.getBrandSpecialId(context);
        } else if (((decodeString(new char[]{}, "").equals(manufacturer.toUpperCase()) || decodeString(new char[]{}, "").equals(Build.BRAND.toUpperCase())) ? (char) 1 : (char) 0) != 0 && isAndroidQ) {
            return DeviceIds.getTertiaryProviderId(context);
        } else if (decodeString(new char[]{}, "").equals(manufacturer.toUpperCase()) && isAndroidQ) {
            return DeviceIds.getServiceIdentifierId(context);
        } else if (decodeString(new char[]{}, "").equals(manufacturer.toUpperCase()) && isAndroidQ) {
            return DeviceIds.getMurmurHashId(context);
        }
        // Reached when no branch matches, or the matching one needs a higher SDK level than the
        // device has.
        return null;
    }

    /**
     * True only when the property read through readProperty is non-empty and equals the expected
     * name ignoring case; an empty property name skips the read.
     */
    public static boolean isPropertyMatch() {
        String prop = decodeString(new char[]{}, "");
        String value = (TextUtils.isEmpty(prop) ? null : readProperty(prop));
        String scoreName = decodeString(new char[]{}, "");
        return !TextUtils.isEmpty(value) && scoreName.equalsIgnoreCase(value);
    }

    /**
     * Matches on brand or manufacturer, so either field alone qualifies the device.
     */
    public static boolean isSpecialBrand() {
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        String brand = Build.BRAND.toUpperCase();
        return decodeString(new char[]{}, "").equals(brand)
                || decodeString(new char[]{}, "").equals(manufacturer);
    }

    /**
     * Three manufacturer checks and one brand check, any of which qualifies.
     */
    public static boolean isSpecialBrandOrMaker() {
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        String brand = Build.BRAND.toUpperCase();
        return decodeString(new char[]{}, "").equals(manufacturer)
                || decodeString(new char[]{}, "").equals(manufacturer)
                || decodeString(new char[]{}, "").equals(manufacturer)
                || decodeString(new char[]{}, "").equals(brand);
    }

    /**
     * Besides the manufacturer checks, a device can qualify by a prefix of Build.PRODUCT alone.
     */
    public static boolean isSpecialManufacturer() {
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        String product = Build.PRODUCT.toUpperCase();
        return decodeString(new char[]{}, "").equals(manufacturer)
                || decodeString(new char[]{}, "").equals(manufacturer)
                || decodeString(new char[]{}, "").equals(manufacturer)
                || product.startsWith(decodeString(new char[]{}, ""));
    }

    /**
     * Transforms data in place and returns it as a String, so the caller's array is overwritten.
     * Chars up to 255 pass through a fixed per-position chain of bit rotations, additions and XORs
     * ending in an XOR with the key char at i mod key length; larger chars are only XORed with
     * that key char's low byte. The key must be non-empty whenever data is, or i % keyLength
     * throws ArithmeticException.
     */
    public static String decodeString(char[] data, String key) {
        int keyLength = key.length();
        for (int i = 0; i < data.length; i++) {
            char c = data[i];
            if (c > 255) {
                data[i] = (char) ((c ^ (key.charAt(i % keyLength) & 255)) & 0xFFFF);
                continue;
            }
            // Rotates the byte right by one bit within eight bits: 0x03 gives 0x180 | 0x01, masked
            // to 0x81.
            int b = ((c << 7) | (c >> 1)) & 255;
            // Adding and then XORing the index makes equal input chars at different positions
            // decode differently.
            int b2 = (b + i) & 255;
            int b3 = (b2 ^ i) & 255;
            int b4 = (b3 + 234) & 255;
            // Subtracting 22 can go below zero; the mask on the next line brings the value back
            // into 0..255.
            int b5 = ((((b4 << 7) & 255) ^ (b4 >> 1)) & 255) - 22;
            int masked = b5 & 255;
            // Rotates left by five bits within eight, then XORs with the low byte of the key char.
            int b6 = ((((masked << 5) & 255) | (masked >> 3)) & 255) ^ (key.charAt(i % keyLength) & 255);
            int decoded = b6 & 255;
            data[i] = (char) (decoded & 255);
        }
        return new String(data);
    }

    /**
     * Calls a static method taking two Strings by reflection, passing key and a default value; any
     * failure, including a missing class or method, yields null.
     */
    private static String readProperty(String key) {
        try {
            Class<?> aClass = Class.forName(decodeString(new char[]{}, ""));
            Method method = aClass.getMethod(decodeString(new char[]{}, ""), String.class, String.class);
            return (String) method.invoke(aClass, key, decodeString(new char[]{}, ""));
        } catch (Exception e) {
            return null;
        }
    }
}
