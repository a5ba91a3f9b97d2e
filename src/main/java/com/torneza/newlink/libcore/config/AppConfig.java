/*
 * Stores string settings in a Properties file under the app's private config directory. Every get
 * loads the whole file. Every set or remove loads it, changes it and writes it all back under the
 * instance lock, so the file is the only state and there is no cache to go stale.
 */
package com.torneza.newlink.libcore.config;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The app's settings (token, agent, city, ...) as a properties file in the app's private "config"
 * folder. Every read loads the file and every write saves it, so values survive a restart.
 */
public class AppConfig {
    private static final String APP_CONFIG = "config";
    private static AppConfig sAppConfig;
    private final File mFile;

    private AppConfig(Context context) {
        mFile = new File(context.getDir(APP_CONFIG, Context.MODE_PRIVATE), APP_CONFIG);
    }

    public static synchronized AppConfig getAppConfig(Context context) {
        if (sAppConfig == null) {
            // The application context is kept when there is one, so the singleton does not hold on
            // to an activity.
            sAppConfig = new AppConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sAppConfig;
    }

    public String get(String key) {
        return get().getProperty(key);
    }

    public synchronized Properties get() {
        Properties props = new Properties();
        // A missing or unreadable file gives empty Properties, so get(key) returns null rather
        // than failing.
        if (mFile.exists()) {
            try (FileInputStream in = new FileInputStream(mFile)) {
                props.load(in);
            } catch (IOException ignored) {
            }
        }
        return props;
    }

    public synchronized void set(Properties ps) {
        Properties props = get();
        props.putAll(ps);
        save(props);
    }

    public synchronized void set(String key, String value) {
        Properties props = get();
        // Properties rejects null, so a null value throws NullPointerException; StoreConfig calls
        // remove for an empty token instead.
        props.setProperty(key, value);
        save(props);
    }

    public synchronized void remove(String... keys) {
        Properties props = get();
        for (String key : keys) {
            props.remove(key);
        }
        save(props);
    }

    private void save(Properties props) {
        // Opening the stream truncates the file, so every save rewrites it whole; a write failure
        // becomes an IllegalStateException.
        try (FileOutputStream out = new FileOutputStream(mFile)) {
            props.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("cannot save " + mFile, e);
        }
    }
}
