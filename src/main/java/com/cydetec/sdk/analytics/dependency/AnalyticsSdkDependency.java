package com.cydetec.sdk.analytics.dependency;

/**
 * What the host app tells the analytics SDK: switches, constants and the signed-in user.
 */
public interface AnalyticsSdkDependency {
    /**
     * Turns on debug-only behaviour, such as throwing AnalyticsMisuseException when the SDK is
     * called the wrong way.
     */
    boolean isDebug();

    String getProductId();

    String getCityId();

    String getToken();

    String getChannel();

    /** The upload address of the events. */
    String getUploadServerType();

    String getSsid();

    String getProvince();

    String getUserAgent();

    String getUcid();

    String getUuid();

    String getUdid();

    /** Longitude then latitude; fewer than two values means unknown. */
    double[] getLongitudeAndLatitude();
}
