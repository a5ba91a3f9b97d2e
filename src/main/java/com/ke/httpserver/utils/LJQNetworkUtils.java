/*
 * Reports the kind of the active network for a context, read from ConnectivityManager; a null
 * context, a missing service or no connected network gives null.
 */
package com.ke.httpserver.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class LJQNetworkUtils {
    private LJQNetworkUtils() {
    }

    /** "wifi", "mobile" (or the type's name), null when offline. */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }
        // A Wi-Fi network gives "wifi"; any other connected type gives its lowercased type name,
        // e.g. "MOBILE" becomes "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getTypeName().toLowerCase();
    }
}
