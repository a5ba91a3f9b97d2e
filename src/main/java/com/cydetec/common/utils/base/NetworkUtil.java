package com.cydetec.common.utils.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = active(context);
        // A network that is present but not yet connected counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** ConnectivityManager type of the active network (TYPE_WIFI is 1), -1 when offline. */
    public static int getConnectionType(Context context) {
        NetworkInfo info = active(context);
        // -1 also covers a network that is still connecting.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
