/*
 * Stand-in for the Baidu Map SDK's SDKInitializer (com.baidu.mapapi), which no registry serves. A map service is not rebuilt:
 * written from the callers, it lets the app start; there is nothing to set up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private SDKInitializer() {
    }

    /**
     * Empty here, unlike the SDK, which sets itself up here.
     */
    public static void initialize(Context context) {
    }
}
