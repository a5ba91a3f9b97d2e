package com.ke.httpserver.upload;

import android.content.Context;

import com.ke.httpserver.collector.LJQUserInfoCollector;

/**
 * Settings of the quality-data reporting: on/off, dev environment, the app's ids, and the agent's
 * phone and user name, which go into the reports' user facts.
 */
public final class LJQUploadUtils {
    private static final LJQUploadUtils INSTANCE = new LJQUploadUtils();
    private Context mContext;
    private boolean mEnabled;
    private boolean mDev;
    private LJQConfigApi mConfig;

    private LJQUploadUtils() {
    }

    public static LJQUploadUtils getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, boolean enabled, boolean isDev, LJQConfigApi config) {
        INSTANCE.mContext = context.getApplicationContext();
        INSTANCE.mEnabled = enabled;
        INSTANCE.mDev = isDev;
        INSTANCE.mConfig = config;
        if (config != null) {
            LJQUserInfoCollector.putUserAdditionInfo("udid", String.valueOf(config.getUdid()));
            LJQUserInfoCollector.putUserAdditionInfo("uuid", String.valueOf(config.getUuid()));
        }
    }

    public static void setPhone(String phone) {
        if (phone != null) {
            LJQUserInfoCollector.putUserAdditionInfo("phone", phone);
        }
    }

    public static void setUserName(String userName) {
        if (userName != null) {
            LJQUserInfoCollector.putUserAdditionInfo("user_name", userName);
        }
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isDev() {
        return mDev;
    }

    public LJQConfigApi getConfig() {
        return mConfig;
    }
}
