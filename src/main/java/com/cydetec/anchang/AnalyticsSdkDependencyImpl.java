/*
 * Supplies the analytics SDK with fixed values. Debug is off, the coordinates are an empty array,
 * the upload setting is a fixed test endpoint, and every other identity, location and header
 * getter returns an empty string.
 */
package com.cydetec.anchang;

import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;

/**
 * 数据分析sdk依赖的实现类
 * 该sdk依赖包括：1）开关，上下文，日志等；2）常量，包括当前城市、产品线（可选）、渠道号等；
 * 3） 业务信息，用户相关，接口头等；
 *
 */
public class AnalyticsSdkDependencyImpl implements AnalyticsSdkDependency {

    /**
     * Package-private, so only classes in com.cydetec.anchang can create this dependency.
     */
    AnalyticsSdkDependencyImpl() {}

    @Override
    public boolean isDebug() {
        // Always false, so the SDK never runs in debug mode through this dependency.
        return false;
    }


    @Override
    public String getProductId() {
        return "";
    }

    @Override
    public String getCityId() {
        return "";
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getUploadServerType() {
        // The only getter returning a non-empty string, and it returns a full endpoint rather than
        // a type name.
        return "http://test.dig.example/t.gif";
    }

    @Override
    public String getSsid() {
        return "";
    }

    @Override
    public String getProvince() {
        return "";
    }

    @Override
    public String getUserAgent() {
        return "";
    }

    @Override
    public String getUcid() {
        return "";
    }

    @Override
    public String getUuid() {
        return "";
    }

    @Override
    public String getUdid() {
        return "";
    }

    @Override
    public double[] getLongitudeAndLatitude() {
        // Zero length, so callers get no longitude or latitude entries to read.
        double[] longitudeAndLatitude = new double[0];

        return longitudeAndLatitude;
    }
}
