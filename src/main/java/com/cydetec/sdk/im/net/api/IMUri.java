package com.cydetec.sdk.im.net.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.mars.MarsLongLinkIdentify;
import com.cydetec.sdk.mars.MarsServiceProfile;
import com.torneza.newlink.libcore.config.LibConfig;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

import java.io.IOException;

/**
 * Where the IM server is, by server env: the HTTP API's base URL and the long connection's host
 * and port. As UriConfig does for the app's API, a saved setting (the SharedPreferences
 * IM_URI_CONFIG, keys DOMAIN_SP_KEY, LONG_LINK_HOST_SP_KEY and LONG_LINK_PORT_SP_KEY) overrides
 * the env's default; it is how a run or a test points the IM at a server of its own.
 */
public class IMUri {

    //服务器环境配置
    public static final int SERVER_ENV_ONLINE = 1;
    public static final int SERVER_ENV_TEST = 2;
    public static final int SERVER_ENV_DEV = 3;

    public static final String IM_URI_CONFIG = "IMUri";
    public static final String DOMAIN_SP_KEY = "DOMAIN";
    public static final String LONG_LINK_HOST_SP_KEY = "LONG_LINK_HOST";
    public static final String LONG_LINK_PORT_SP_KEY = "LONG_LINK_PORT";

    public static final String HTTPS_HEAD = "https://";
    public static final String SERVER_DOMAIN = "imapi.service.example/";
    public static final String TEST_SERVER_DOMAIN = "test-imapi.service.example/";
    public static final String LONG_LINK_HOST = "imlink.service.example";
    public static final String TEST_LONG_LINK_HOST = "test-imlink.service.example";
    public static final int LONG_LINK_PORT = 8080;

    /** The frame header's magic and product id, and the identify's command id, on the long link. */
    public static final int MARS_MAGIC = 0x0110;
    public static final int MARS_PRODUCT_ID = 1;
    public static final int IDENTIFY_CMD_ID = 1;

    /** The IM HTTP API's base URL, ending with "/" as Retrofit requires. */
    public static String getUriBase(int serverEnv) {
        String domain = settings().getString(DOMAIN_SP_KEY, "");
        if (!TextUtils.isEmpty(domain)) {
            return domain.endsWith("/") ? domain : domain + "/";
        }
        return HTTPS_HEAD + (isOnline(serverEnv) ? SERVER_DOMAIN : TEST_SERVER_DOMAIN);
    }

    public static MarsServiceProfile getMarsServiceProfile(int serverEnv) {
        SharedPreferences settings = settings();
        String host = settings.getString(LONG_LINK_HOST_SP_KEY, "");
        if (TextUtils.isEmpty(host)) {
            host = isOnline(serverEnv) ? LONG_LINK_HOST : TEST_LONG_LINK_HOST;
        }
        int port = settings.getInt(LONG_LINK_PORT_SP_KEY, LONG_LINK_PORT);
        Uri base = Uri.parse(getUriBase(serverEnv));
        int shortLinkPort = base.getPort() != -1 ? base.getPort() : "https".equals(base.getScheme()) ? 443 : 80;
        return new MarsServiceProfile(MARS_MAGIC, MARS_PRODUCT_ID, host, new int[]{port}, shortLinkPort);
    }

    /** The identify: a MessagePack map of who signs in, with which token, from which app and device. */
    public static MarsLongLinkIdentify getMarsLongLinkIdentify(IMParam param) {
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            String[] entries = {"ucid", param.ucid, "token", param.token, "app_id", param.appId,
                    "app_key", param.appKey, "ua", param.ua, "device_id", param.deviceId};
            packer.packMapHeader(entries.length / 2);
            for (String entry : entries) {
                if (entry == null) {
                    packer.packNil();
                } else {
                    packer.packString(entry);
                }
            }
            return new MarsLongLinkIdentify(IDENTIFY_CMD_ID, packer.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isOnline(int serverEnv) {
        switch (serverEnv) {
            case SERVER_ENV_ONLINE:
                return true;
            case SERVER_ENV_TEST:
            case SERVER_ENV_DEV:
                return false;
            default:
                throw new RuntimeException("illegal serverEnv, see IMUri.SERVER_ENV_*");
        }
    }

    private static SharedPreferences settings() {
        return LibConfig.getContext().getSharedPreferences(IM_URI_CONFIG, Context.MODE_PRIVATE);
    }
}
