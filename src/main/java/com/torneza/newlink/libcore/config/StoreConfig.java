package com.torneza.newlink.libcore.config;

import android.text.TextUtils;

import com.torneza.newlink.libcore.config.storage.SharedPreferencesHelper;

/**
 * Stored login state. The token is kept here and, under "access_token", in AppConfig, where the
 * start-up, IM and log upload read it; saving null logs out of both.
 */
public class StoreConfig {
    private static final String STORE_CONFIG = "StoreConfig";
    private static final String KEY_TOKEN = "token";
    /**
     * Built when the class loads, so LibConfig.init must have run first or there is no context.
     */
    protected static SharedPreferencesHelper helper = SharedPreferencesHelper.create(LibConfig.getContext(), STORE_CONFIG);

    public static void saveToken(String token) {
        helper.put(KEY_TOKEN, token);
        AppConfig config = AppConfig.getAppConfig(LibConfig.getContext());
        // An empty token also counts as logged out, so AppConfig never holds an empty token.
        if (TextUtils.isEmpty(token)) {
            config.remove("access_token");
        } else {
            config.set("access_token", token);
        }
    }

    public static String getToken() {
        // Empty, not null, when no token is stored.
        return helper.getString(KEY_TOKEN, "");
    }
}
