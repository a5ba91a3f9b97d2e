/*
 * Adds an ID to DigParams for the copies kept in the local cache, and converts between the two
 * types: parseDigParamsToCache copies into a new cache object, and parseDigParams hands the same
 * object back as a DigParams.
 */
package com.cydetec.common.dig;

/**
 * 数据库中缓存的埋点公参对象
 */
public class DigParamsCache extends DigParams {

    private String mId;

    /**
     * super() runs initDeviceInfo, so a new cache object first holds the current device's values,
     * which a copy then overwrites.
     */
    DigParamsCache() {
        super();
    }

    String getId() {
        return mId;
    }

    void setId(String id) {
        this.mId = id;
    }

    /**
     * Copies all seven caller-set values through setters and all thirteen public device fields
     * directly, so the result mirrors digParams rather than the current device. mId stays null
     * until setId is called.
     */
    static DigParamsCache parseDigParamsToCache(DigParams digParams) {
        DigParamsCache cache = new DigParamsCache();
        cache.setChannel(digParams.getChannel());
        cache.setPkgName(digParams.getPkgName());
        cache.setSsid(digParams.getSsid());
        cache.setToken(digParams.getToken());
        cache.setUdid(digParams.getUdid());
        cache.setUserAgent(digParams.getUserAgent());
        cache.setUuid(digParams.getUuid());

        cache.device_uid = digParams.device_uid;
        cache.lj_imei = digParams.lj_imei;
        cache.lj_android_id = digParams.lj_android_id;
        cache.lj_device_id_android = digParams.lj_device_id_android;
        cache.mac_id = digParams.mac_id;
        cache.duid = digParams.duid;
        cache.lib = digParams.lib;
        cache.manufacturer = digParams.manufacturer;
        cache.model = digParams.model;
        cache.os = digParams.os;
        cache.os_version = digParams.os_version;
        cache.screen_height = digParams.screen_height;
        cache.screen_width = digParams.screen_width;

        return cache;
    }

    /**
     * Returns the same object upcast, with no copy, so a change made through either reference
     * shows in both.
     */
    static DigParams parseDigParams(DigParamsCache cacheDigParams) {
        return cacheDigParams;
    }
}
