/*
 * Starts activities: an app screen by its class, or a URL in whatever app handles ACTION_VIEW for
 * it.
 */
package com.torneza.newlink.libbase.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {

    public static void goToOthers(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    /**
     * Opens the page in the browser.
     */
    public static void goToWeb(Context context, String url) {
        // If no app can view the URL, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
