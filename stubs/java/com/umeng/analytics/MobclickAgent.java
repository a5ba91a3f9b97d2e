/*
 * Stand-in for Umeng U-App's MobclickAgent (com.umeng.analytics), which no registry serves. The analytics service
 * is not rebuilt: page starts and ends are reported nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
