package com.cydetec.sdk.im.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.sdk.im.param.IMParam;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs every IM HTTP request as the IM user: the device id and token go in the Cookie header
 * (as the push SDK sends them), the SDK's user agent in User-Agent, and the user id in "ucid".
 */
public class IMHeaderInterceptor implements Interceptor {
    private final IMParam mParam;

    public IMHeaderInterceptor(Context context, IMParam param) {
        mParam = param;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (mParam != null) {
            if (!TextUtils.isEmpty(mParam.token) && !TextUtils.isEmpty(mParam.deviceId)) {
                builder.header("Cookie", "cydetec_udid=" + mParam.deviceId + ";cydetec_token=" + mParam.token);
            }
            if (!TextUtils.isEmpty(mParam.ua)) {
                builder.header("User-Agent", mParam.ua);
            }
            if (!TextUtils.isEmpty(mParam.ucid)) {
                builder.header("ucid", mParam.ucid);
            }
        }
        return chain.proceed(builder.build());
    }
}
