/*
 * Supplies a logging library with its log-upload settings: the upload URL under the API base URL,
 * one OkHttp interceptor that signs each upload request, the underscore post-name style, the debug
 * flag from DebugEnv and a fixed file log level. The interceptor reads the access token and token
 * secret from AppConfig on every request. It signs the token, device id and timestamp with HMAC
 * and adds them as Cydetec headers.
 */
package com.cydetec.anchang.IMnew;

import android.support.annotation.NonNull;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.util.AppConfig;
import com.cydetec.anchang.util.DebugEnv;
import com.cydetec.anchang.util.HMAC;
import com.cydetec.common.log.dependency.LogDependency;
import com.cydetec.common.log.dependency.NetWorkDependency;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CrashHandlerDependencyImpl implements LogDependency {
    @Override
    @NonNull
    public String getUploadUrl() {
        return ApiClient.BASE_URL + "agent/uploadlog";
    }
    @Override
    @NonNull
    public Interceptor[] getHeadInterceptors() {
        // The token and secret are looked up inside intercept rather than when the interceptor is
        // built, so each request uses the values stored at that moment.
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Seconds, not milliseconds; the same value goes into both the signature and the
                // Cydetec-Timestamp header, so they always match.
                long timestamp = System.currentTimeMillis() / 1000L;
                AppConfig appConfig = AppConfig.getAppConfig(MyApplication.getInstance());
                String accessToken = appConfig.get("access_token");
                String tokenSecret = appConfig.get("token_secure");
                // The parts are joined with no separators, so token "t", device id "d" and
                // timestamp 100 give "td100t", which is then signed with the token secret.
                String param = accessToken + ApiClient.CYDETEC_DEVICE_ID + timestamp + accessToken;
                String signature = HMAC.encryptHMAC(param, tokenSecret);
                // addHeader appends, so any headers of the same name already on the request are
                // kept alongside these.
                Request retRequest = chain.request().newBuilder()
                        .addHeader("Cydetec-App-Id", ApiClient.CYDETEC_APP_ID)
                        .addHeader("Cydetec-Device-Id", ApiClient.CYDETEC_DEVICE_ID)
                        .addHeader("Cydetec-Timestamp", "" + timestamp)
                        .addHeader("Cydetec-Access-Token", accessToken)
                        .addHeader("Cydetec-Access-Signature", signature)
                        .build();
                return chain.proceed(retRequest);
            }
        };
        // A new one-element array and interceptor are built on every call.
        Interceptor[] interceptors = new Interceptor[1];
        interceptors[0] = interceptor;
        return interceptors;
    }
    @Override
    @NonNull
    public NetWorkDependency.PostNameStyle getPostNameStyle() {
        return NetWorkDependency.PostNameStyle.UNDERLINE;
    }
    @Override
    public boolean isDebug() {
        return DebugEnv.isDebug();
    }
    @Override
    public int getFileLogLevel() {
        return 1;
    }
}
