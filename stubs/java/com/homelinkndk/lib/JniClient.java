/*
 * Stand-in for the maker's JNI client library (com.homelinkndk.lib), which no registry serves and whose native
 * code is not in the tree. The app id and secret it held stay hidden: nothing is decoded and no value stands in
 * for them, so both answers are empty.
 */
package com.homelinkndk.lib;

import android.content.Context;

public class JniClient {
    private JniClient() {
    }

    public static String GetAppId(Context context) {
        return "";
    }

    public static String GetAppSecret(Context context) {
        return "";
    }
}
