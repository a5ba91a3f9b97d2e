package com.cydetec.common.hotfix;

import com.cydetec.common.dig.DigParams;

import java.util.HashMap;

/** What the app tells the hot-fix SDK: its key and inner version, and the dig params for its reports. */
public interface HotFixDependency {
    /**
     * LJHotFixSdk.init logs the app key and inner version from this.
     */
    boolean isDebug();

    DigParams getDigParam();

    HashMap<String, String> getDigDefaultMap();

    String getAppKey();

    String getInnerVersion();
}
