/*
 * Supplies the upload client with its server type and logcat setting. Both are read from the SDK
 * dependency on every call, so a changed dependency value takes effect on the next request. The
 * package-private constructor limits creation to this package.
 */
package com.cydetec.sdk.analytics.internal.upload;

import com.cydetec.common.dig.DigConfig;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DigConfigImpl implements DigConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    DigConfigImpl() {}

    @Override
    public String getServerType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9369, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return AnalyticsSdk.getDependency().getUploadServerType();
    }

    @Override
    public boolean isPrintLogCat() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9370, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Logcat output follows the dependency's debug flag.
        return AnalyticsSdk.getDependency().isDebug();
    }
}
