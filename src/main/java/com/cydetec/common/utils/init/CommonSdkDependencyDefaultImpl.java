package com.cydetec.common.utils.init;

/** Release defaults; apps override what differs. */
public class CommonSdkDependencyDefaultImpl implements CommonSdkDependency {
    @Override
    public boolean isDebug() {
        return false;
    }
}
