package com.cydetec.ljdataunion.listener;

import java.util.Map;

/** What the app gives the device-fingerprint SDK, and where its fingerprint id is handed back. */
public interface DigitalUnionDependency {
    boolean isDebug();

    Map<String, Object> getMapData();

    void saveDigitalUnionData(String data);

    void invokeSeasonal();
}
