/*
 * Reads device and app values for dig events; each getter returns an empty string when its context
 * or activity is null, and one shared map carries extra action fields.
 */
package com.cydetec.common.dig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.device.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/** Device and app values for dig events. */
public final class DigUtils {
    /**
     * getEventActionData hands out this same instance, so entries a caller puts in are seen by
     * every later reader.
     */
    private static final Map<String, String> sEventActionData = new HashMap<>();

    private DigUtils() {
    }

    /** Action fields added to every event (none unless put here). */
    public static Map<String, String> getEventActionData() {
        return sEventActionData;
    }

    /** The mobile operator's name, "" when unknown. */
    public static String getNetworkProvider(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // A null context, a missing telephony service and a null operator name all end in an empty
        // string.
        return name == null ? "" : name;
    }

    public static String getIMEI(Context context) {
        return context == null ? "" : DeviceUtil.getIMEI(context);
    }

    /** The app's stored device id. */
    public static String getDuId() {
        Context context = ContextHolder.appContext();
        return context == null ? "" : DeviceUtil.getDeviceID(context);
    }

    public static String getAndroidID(Context context) {
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMacAddress(Context context) {
        // Any runtime failure, such as a null context reaching getApplicationContext or a security
        // exception from the wifi service, becomes an empty string.
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getActivityTitle(Activity activity) {
        // getTitle may give null or a non-String CharSequence, so it is converted only when
        // present.
        CharSequence title = activity == null ? null : activity.getTitle();
        return title == null ? "" : title.toString();
    }
}
