/*
 * Stand-in for Umeng U-Share's UMShareAPI (com.umeng.socialize), which no registry serves: the share service is
 * not rebuilt, so there is nothing to set up.
 */
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }
}
