/*
 * Builds and caches the identity strings that requests carry: a device id, a persistent uuid, and
 * a user-agent string that embeds both. The device id and uuid are each computed once per process
 * under the class lock, and kept in static fields. The uuid falls back in order: a value stored in
 * SharedPreferences, the device id, an OpenUDID, a random UUID, and finally a random 8-digit
 * number. Every method first hands the call to PatchProxy, and returns the patch's result whenever
 * that result reports isSupported.
 */
package com.cydetec.anchang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.cydetec.common.utils.device.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.UUID;

public class AppConstant {
    /**
     * Read by each PatchProxy.proxy call in this class; each method runs its own body when the
     * proxy result is not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String CHANNEL_ID = "link";

    /**
     * Built on the first call with an empty cache and never cleared, so it keeps the device id and
     * uuid that were current at that time.
     */
    private static String USER_AGENT;
    private static String sDeviceId;
    private static String sUuid;

    public static String getUserAgent(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5635, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(USER_AGENT)) {
            USER_AGENT = getUserAgentImpl(context);
        }
        return USER_AGENT;
    }

    private static String getUserAgentImpl(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5636, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String brand = "";
        String model = "";
        try {
            // URL-encoding keeps separator characters out of the string; for example a model
            // "Pixel 7" becomes "Pixel+7". If encoding throws, brand and model both stay empty.
            brand = URLEncoder.encode(Build.BRAND, "UTF-8");
            model = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Calling getUuid and getDeviceId here is what triggers their lazy lookups when this
        // string is first built.
        String userAgent = "LINK/2.2.9;" + brand + " " + model + ""
                + "; Android " + Build.VERSION.RELEASE + ""
                + ";appid=" + getUuid(context)
                + ";devId=Android_" + getDeviceId(context);
        return userAgent;
    }

    public static String getDeviceId(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5637, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // This lock-free fast path skips synchronization once the id is set. The second check
        // inside the lock stops two first callers from both querying DeviceUtil.
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        synchronized (AppConstant.class) {
            if (!TextUtils.isEmpty(sDeviceId)) {
                return sDeviceId;
            }
            // An empty result is stored, but the emptiness checks above treat it as absent, so the
            // next call queries DeviceUtil again.
            sDeviceId = DeviceUtil.getDeviceID(context);
            return sDeviceId;
        }
    }

    public static String getUuid(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5638, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (!TextUtils.isEmpty(sUuid)) {
            return sUuid;
        }
        synchronized (AppConstant.class) {
            if (!TextUtils.isEmpty(sUuid)) {
                return sUuid;
            }
            // The impl calls getDeviceId, which synchronizes on the same class. Java monitors are
            // reentrant, so that nested lock does not block this thread.
            sUuid = getUuidImplSynced(context);
            return sUuid;
        }
    }

    private static String getUuidImplSynced(Context ctx) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 5639, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String uuid = null;
        SharedPreferences settings = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        if (settings != null) {
            // The stored value is trimmed, so a blank entry counts as missing.
            uuid = settings.getString("IDID", "").trim();
        }
        if (TextUtils.isEmpty(uuid)) {
            SharedPreferences.Editor editor = settings.edit();
            // When the device id is non-empty it is returned without being written under "IDID";
            // only the OpenUDID, UUID or random-number results reach the editor below.
            uuid = getDeviceId(ctx);
            if (TextUtils.isEmpty(uuid)) {
                OpenUDIDManager.sync(ctx);
                // The OpenUDID value is used only after sync reports the manager as initialized;
                // otherwise the code falls through to a random UUID.
                if (OpenUDIDManager.isInitialized()) {
                    uuid = OpenUDIDManager.getOpenUDID();
                }
                if (TextUtils.isEmpty(uuid)) {
                    String randomUuid = UUID.randomUUID().toString();
                    // UUID.toString() yields 36 characters with four hyphens, so stripping the
                    // hyphens leaves 32 hex characters.
                    uuid = !TextUtils.isEmpty(randomUuid) && randomUuid.contains("-") ? randomUuid.replace("-", "") : randomUuid;
                }
                if (TextUtils.isEmpty(uuid)) {
                    // nextInt(89999999) returns 0..89999998, so adding 10000000 gives
                    // 10000000..99999998, always eight digits.
                    uuid = String.valueOf(new Random().nextInt(89999999) + 10000000);
                }
                editor.putString("IDID", uuid);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so later reads in this process see the new value.
                editor.apply();
            }
        }
        return uuid;
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static String getChannelId() {
        return CHANNEL_ID;
    }
}
