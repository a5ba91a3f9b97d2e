/*
 * An OkHttp interceptor that adds a Cookie header built from the current DigParams to every
 * outgoing request, and a User-Agent too when the request has none. intercept reads mDigParams,
 * which setDigParams may replace at any time. Requests sent before it is set get an empty Cookie
 * and a User-Agent that getUserAgent builds from the app version, device brand and model, and OS
 * release. Each method except setDigParams starts with a Robust PatchProxy check that can return a
 * patched result instead.
 */
package com.cydetec.common.dig.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cydetec.common.dig.DigParams;
import com.cydetec.common.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private static final String USERAGENT = "User-Agent";
    private static final String COOKiE = "Cookie";
    private static final String UDID = "cydetec_udid";
    private static final String TOKEN = "cydetec_token";
    private static final String SSID = "cydetec_ssid";
    private static final String UUID = "cydetec_uuid";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from outside through setDigParams and read on every request; null means no cookie values
     * and the fallback User-Agent.
     */
    private DigParams mDigParams;

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 6316, new Class[]{Chain.class}, Response.class);
        if (result.isSupported) {
            return (Response) result.result;
        }

        Request request = chain.request();
        Request compressedRequest;
        // An existing User-Agent, even one set by the caller, is kept; only a missing or empty one
        // is filled in.
        if (TextUtils.isEmpty(request.headers().get(USERAGENT))) {
            String userAgent = "";
            if (mDigParams == null || TextUtils.isEmpty(mDigParams.getUserAgent())) {
                // 未设置 User-Agent，记录错误并使用默认值
                Log.e("DigUpLoadError","User-Agent must not be null !");
                // Fallback for a missing or empty configured agent; the error is logged on each
                // such request, not once.
                userAgent = getUserAgent();
            } else {
                userAgent = mDigParams.getUserAgent();
            }
            // Both branches add the Cookie header; they differ only in whether User-Agent is
            // added.
            compressedRequest = request
                    .newBuilder()
                    .addHeader(USERAGENT, userAgent)
                    .addHeader(COOKiE, getCookieString())
                    .build();
        } else {
            compressedRequest = request
                    .newBuilder()
                    .addHeader(COOKiE, getCookieString())
                    .build();
        }
        // The rebuilt request, not the original, is passed on down the chain.
        return chain.proceed(compressedRequest);
    }

    public void setDigParams(DigParams digParams) {
        mDigParams = digParams;
    }

    private String getCookieString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6317, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Without params the Cookie value is empty; a null id is concatenated as the text "null",
        // e.g. "cydetec_udid=null".
        if (mDigParams != null) {
            // Fields are joined with ';' and no spaces, in the fixed order udid, token, ssid,
            // uuid.
            return UDID + "=" + mDigParams.getUdid()
                    + ";" + TOKEN + "=" + mDigParams.getToken()
                    + ";" + SSID + "=" + mDigParams.getSsid()
                    + ";" + UUID + "=" + mDigParams.getUuid();
        }
        return "";
    }

    /**
     * Builds prefix, version, ";", encoded brand, a space, encoded model, "; Android ", release;
     * e.g. version 2.1, brand Foo, model X 5, release 11 gives the prefix followed by "2.1;Foo
     * X+5; Android 11".
     */
    public String getUserAgent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6318, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Beike");
        // getAppVersion may return null, and StringBuilder then appends the text "null".
        stringBuilder.append(getAppVersion());
        stringBuilder.append(";");
        String brand = "";
        String model = "";
        // URL-encoding keeps spaces and special characters out of the header value; a value whose
        // encoding fails stays empty.
        try {
            brand = URLEncoder.encode(Build.BRAND, "UTF-8");
            model = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("EncodingException",e.getMessage());
        }
        stringBuilder.append(brand);
        stringBuilder.append(" ");
        stringBuilder.append(model);
        stringBuilder.append("; Android ");
        stringBuilder.append(Build.VERSION.RELEASE);
        return stringBuilder.toString();
    }

    /**
     * Static so it works without an instance; it reads versionName for this app's own package
     * through ContextHolder's application context and returns null on any failure, including a
     * missing context, after printing the stack trace.
     */
    public static String getAppVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6319, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            Context context = ContextHolder.appContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
