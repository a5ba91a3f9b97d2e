package com.ke.httpserver.upload;

/** Ids the app gives the quality-data uploads. */
public interface LJQConfigApi {
    /**
     * Each id goes through String.valueOf at init, so a null one is stored as the text "null".
     */
    String getUdid();

    String getUuid();

    String getSsid();
}
