package com.cydetec.common.dig;

/** Where a dig client uploads: serverType is the tracker url the events are posted to. */
public interface DigConfig {
    String getServerType();

    boolean isPrintLogCat();
}
