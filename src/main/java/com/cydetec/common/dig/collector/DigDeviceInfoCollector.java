/*
 * Reports the device brand and model as one JSON object string built from android.os.Build, using
 * a single static Gson shared by all instances.
 */
package com.cydetec.common.dig.collector;

import android.os.Build;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class DigDeviceInfoCollector implements Collector {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static Gson sGson = new Gson();

    public static final String BRAND = "brand";
    public static final String MODEL = "model";

    @Override
    public String collect() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6306, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Entry order in the JSON follows HashMap iteration, so consumers must read by key, e.g.
        // {"brand":"...","model":"..."} in either order.
        Map<String, String> info = new HashMap<>();
        info.put(BRAND, Build.BRAND);
        info.put(MODEL, Build.MODEL);
        // Gson leaves out null map values by default, so a null Build field drops its key from the
        // output.
        return sGson.toJson(info);
    }
}
