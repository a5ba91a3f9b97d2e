package com.cydetec.common.log.dependency;

import okhttp3.Interceptor;

/**
 * What the app hands to LogSdk: debug flag and the lowest level written to the log files. The
 * network part (upload url, header interceptors, body naming) defaults to "no upload url", so
 * uploads go through the UploadDependency the app sets.
 */
public interface LogDependency extends NetWorkDependency {

    /**
     * When true, Logg also prints to logcat after LogSdk.init.
     */
    boolean isDebug();

    /** Lowest android.util.Log priority that Logg writes to its files. */
    int getFileLogLevel();

    @Override
    default Interceptor[] getHeadInterceptors() {
        // An empty array instead of null, so callers can loop over it without a check.
        return new Interceptor[0];
    }

    @Override
    default String getUploadUrl() {
        return null;
    }

    @Override
    default PostNameStyle getPostNameStyle() {
        return PostNameStyle.UNDERLINE;
    }
}
