package com.cydetec.common.utils.init;

/** What the app tells the common library. */
public interface CommonSdkDependency {
    boolean isDebug();
}
