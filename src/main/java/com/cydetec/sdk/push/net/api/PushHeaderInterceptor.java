/*
 * Supplies request headers for push calls by overriding headers() of HeaderInterceptor. The header
 * map is rebuilt on every call from the stored PushParam. It holds a Cookie only when both token
 * and deviceId are non-empty, and getCookie builds that cookie string.
 */
package com.cydetec.sdk.push.net.api;

import android.text.TextUtils;

import com.cydetec.httpservice.interceptor.HeaderInterceptor;
import com.cydetec.sdk.push.param.PushParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class PushHeaderInterceptor extends HeaderInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference; token and deviceId are read from it each time headers() runs, not copied
     * here.
     */
    private PushParam mParam;

    public PushHeaderInterceptor(PushParam param) {
        mParam = param;
    }

    @Override
    public HashMap<String, String> headers() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15524, new Class[0], HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        // A new map is made per call; it stays empty when the param is null or either value is
        // null or empty.
        HashMap<String, String> headerMap = new HashMap<>();

        if (mParam != null && !TextUtils.isEmpty(mParam.token) && !TextUtils.isEmpty(mParam.deviceId)) {
            // Uuid and ssid are passed as null, so only udid and token reach the cookie. For
            // example, deviceId "d1" with token "t1" gives "cydetec_udid=d1;cydetec_token=t1".
            headerMap.put("Cookie", getCookie(null, null, mParam.deviceId, mParam.token));
        }

        return headerMap;
    }

    private String getCookie(String uuid, String ssid, String udid, String token) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uuid, ssid, udid, token}, this, changeQuickRedirect, false, 15525, new Class[]{String.class, String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Optional entries come first, each ending in a semicolon, and are added only when their
        // argument is non-empty; the token entry is last with no trailing separator.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(uuid)) {
            builder.append("cydetec_uuid").append("=")
                    .append(udid).append(";");
        }
        if (!TextUtils.isEmpty(ssid)) {
            // For example ssid "s1", udid "d1" and token "t1" give
            // "cydetec_ssid=s1;cydetec_udid=d1;cydetec_token=t1".
            builder.append("cydetec_ssid").append("=")
                    .append(ssid).append(";");
        }
        builder.append("cydetec_udid").append("=").append(udid).append(";")
                .append("cydetec_token").append("=").append(token);

        return builder.toString();
    }
}
