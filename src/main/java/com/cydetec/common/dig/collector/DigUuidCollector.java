/*
 * Returns the device identifier from DeviceUtil as the collected value, using the Context given at
 * construction.
 */
package com.cydetec.common.dig.collector;

import android.content.Context;

import com.cydetec.common.utils.device.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DigUuidCollector implements Collector {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    public DigUuidCollector(Context context){
        mContext = context;
    }
    @Override
    public String collect() {
        // Unless a Robust patch answers, the identifier is fetched again on every collect call;
        // this class keeps no cache.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6307, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return DeviceUtil.getDeviceID(mContext);
    }
}
