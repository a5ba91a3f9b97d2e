package com.cydetec.common.utils.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device identifiers. The device id and the UUID are random ids created on first use and kept in
 * the app's preferences, so they stay the same across starts.
 */
public final class DeviceUtil {
    private static final String PREFS = "common_device";

    private DeviceUtil() {
    }

    private static String stored(Context context, String key) {
        // An application asks from attachBaseContext, before it is its own application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String value = sp.getString(key, null);
        // Created once per key. apply() writes in the background, but later reads in the same
        // process already see the value.
        if (value == null) {
            value = UUID.randomUUID().toString();
            sp.edit().putString(key, value).apply();
        }
        return value;
    }

    public static String getDeviceID(Context context) {
        // The device id and the UUID use separate keys, so they are different random values. Both
        // are lost when app data is cleared.
        return stored(context, "device_id");
    }

    public static String getUUID(Context context) {
        return stored(context, "uuid");
    }

    /** The device's unique id: the ANDROID_ID when there is one, else the stored device id. */
    public static String getUDID(Context context) {
        String id = getDeviceIdByAndroidSystem(context);
        // ANDROID_ID can be null or empty, and then the stored random id is used instead.
        return id == null || id.isEmpty() ? getDeviceID(context) : id;
    }

    public static String getDeviceIdByAndroidSystem(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The IMEI where READ_PHONE_STATE is granted and the system gives it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Checked first, so a missing permission returns "" without calling the telephony service.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** "widthxheight" in pixels. */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Follows the current orientation: width and height swap when the device rotates.
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
