/*
 * Maps a server environment code to the HTTPS base URL and the debug flag that PushNetManager uses
 * to build its client. getUriBase accepts only the three SERVER_ENV_ codes and throws for any
 * other. isDebug is false only for the online code.
 */
package com.cydetec.sdk.push.net.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PushUri {
    public static ChangeQuickRedirect changeQuickRedirect;

    //服务器环境配置
    @Retention(RetentionPolicy.SOURCE)
    public @interface SERVER_ENV {
    }

    public static final int SERVER_ENV_ONLINE = 1;
    public static final int SERVER_ENV_TEST = 2;
    public static final int SERVER_ENV_DEV = 3;

    /**
     * Each domain ends in a slash, so prefix plus domain forms a base URL Retrofit accepts.
     */
    public static final String HTTPS_HEAD = "https://";
    public static final String SERVER_DOMAIN = "pushapi.service.example/";
    public static final String TEST_SERVER_DOMAIN = "test-pushapi.service.example/";
    public static final String DEV_SERVER_DOMAIN = "test-pushapi.service.example/";

    public static String getUriBase(@SERVER_ENV int serverEnv) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(serverEnv)}, null, changeQuickRedirect, true, 15526, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String baseUrl = HTTPS_HEAD + TEST_SERVER_DOMAIN;
        switch (serverEnv) {
            case SERVER_ENV_ONLINE:
                baseUrl = HTTPS_HEAD + SERVER_DOMAIN;
                break;
            case SERVER_ENV_TEST:
                baseUrl = HTTPS_HEAD + TEST_SERVER_DOMAIN;
                break;
            case SERVER_ENV_DEV:
                baseUrl = HTTPS_HEAD + DEV_SERVER_DOMAIN;
                break;
            default:
                // Any other code, such as 0, ends here with an unchecked exception rather than a
                // URL.
                throw new RuntimeException("不合法的serverEnv，取值参考 PushUri.SERVER_ENV");
        }
        return baseUrl;
    }

    public static boolean isDebug(@SERVER_ENV int serverEnv) {
        // Unknown codes count as debug here; getUriBase is the call that rejects them.
        if (serverEnv == SERVER_ENV_ONLINE) {
            return false;
        } else {
            return true;
        }
    }
}
