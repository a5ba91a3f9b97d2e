package com.cydetec.anchang.util;

import android.content.Context;

import java.util.Properties;

/**
 * The older generation's name for the app's stored settings. It keeps no store of its own: every call goes to
 * com.torneza.newlink.libcore.config.AppConfig, which MyApplication reads, so a value set here (a token, the
 * agent id, the city id) is the one the rest of the app sees.
 */
public class AppConfig {
    private final com.torneza.newlink.libcore.config.AppConfig config;

    /**
     * Private: instances come only from getAppConfig, each wrapping the libcore config.
     */
    private AppConfig(com.torneza.newlink.libcore.config.AppConfig config) {
        this.config = config;
    }

    /**
     * A new wrapper on each call. Values live only in the libcore config, so any wrapper sees what
     * another one set.
     */
    public static AppConfig getAppConfig(Context context) {
        return new AppConfig(com.torneza.newlink.libcore.config.AppConfig.getAppConfig(context));
    }

    public Properties get() {
        return config.get();
    }

    public String get(String key) {
        return config.get(key);
    }

    public void set(Properties ps) {
        config.set(ps);
    }

    public void set(String key, String value) {
        config.set(key, value);
    }

    /**
     * Any number of keys, removed through the libcore config.
     */
    public void remove(String... keys) {
        config.remove(keys);
    }
}
