/*
 * Holds one analytics event as captured on the device. It carries identity and version strings,
 * city, network and Wi-Fi details, a timestamp and coordinates, the current and referring page
 * codes and class names, and an event id. It also holds first-time and session flags and a JSON
 * object of extra event data. All fields are public and the constructor sets them directly, with
 * only the event data given a default. toString builds a one-line dump, or returns the proxied
 * string when PatchProxy handles the call.
 */
package com.cydetec.sdk.analytics.internal.storage.bean;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 本地保存的的埋点事件
 */
public class AnalyticsEventBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor does not assign this, so it stays 0 until other code sets it.
     */
    public long id;
    public String mUcid;
    public String mProductId;
    public String mSsid;
    public String mAppVersion;
    public String mSdkVersion;

    public String mCityId; // 当前城市
    public String mNetworkType; // 网络类型
    /**
     * Flag-like values such as this one, mIsFirstTime and mIsFirstDay are held as strings, not
     * booleans.
     */
    public String mIsWifi; // WIFI信息
    public String mPageTitle;
    public String mNetworkProvider;
    public long mTimestamp;
    public double mLongitude; // 经度
    public double mLatitude; // 纬度

    public String mUiCode;
    public String mPageClassName;
    public String mRefererUiCode;
    public String mRefererClassName;
    public String mEventId;

    public String mDistinctId;
    public String mEventDuration;
    public String mResumeFromBackground;
    public String mIsFirstTime;
    public String mIsFirstDay;

    /**
     * Never null: a null argument is replaced by an empty JsonObject, so readers need no null
     * check.
     */
    public final JsonObject mEventData;

    /**
     * The parameter order differs from the field order: appVersion comes first and distinctId sits
     * just before eventData, so callers must match arguments by position with care. String
     * arguments are stored as given, null included.
     */
    public AnalyticsEventBean(String appVersion, String sdkVersion, String ucid, String productId, String ssid,
                              String cityId, String networkType, String isWifi, String networkProvider, long timestamp,
                              double longitude, double latitude, String uiCode, String pageClassName, String refererUiCode,
                              String refererClassName, String eventId, String pageTitle, String isFirstDay,
                              String isFirstTime, String resumeFromBackground, String eventDuration, String distinctId,
                              JsonObject eventData) {
        this.mNetworkProvider = networkProvider;
        this.mUcid = ucid;
        this.mProductId = productId;
        this.mSsid = ssid;
        this.mAppVersion = appVersion;
        this.mSdkVersion = sdkVersion;

        this.mCityId = cityId;
        this.mNetworkType = networkType;
        this.mIsWifi = isWifi;
        this.mPageTitle = pageTitle;
        this.mIsFirstDay = isFirstDay;
        this.mIsFirstTime = isFirstTime;
        this.mResumeFromBackground = resumeFromBackground;
        this.mEventDuration = eventDuration;
        this.mDistinctId = distinctId;

        this.mTimestamp = timestamp;
        this.mLongitude = longitude;
        this.mLatitude = latitude;

        this.mUiCode = uiCode;
        this.mPageClassName = pageClassName;
        this.mRefererUiCode = refererUiCode;
        this.mRefererClassName = refererClassName;
        this.mEventId = eventId;

        this.mEventData = eventData == null ? new JsonObject() : eventData;
    }


    @SuppressWarnings("NonAtomicOperationOnVolatileField")
    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9336, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // Covers the fields from mUcid to mEventId plus mEventData; id, mDistinctId,
            // mEventDuration, mResumeFromBackground, mIsFirstTime and mIsFirstDay do not appear in
            // the text.
            return "AnalyticsEventBean{" +
                    "mUcid='" + mUcid + '\'' +
                    ", mProductId='" + mProductId + '\'' +
                    ", mSsid='" + mSsid + '\'' +
                    ", mAppVersion='" + mAppVersion + '\'' +
                    ", mSdkVersion='" + mSdkVersion + '\'' +
                    ", mCityId='" + mCityId + '\'' +
                    ", mNetworkType='" + mNetworkType + '\'' +
                    ", mIsWifi='" + mIsWifi + '\'' +
                    ", mPageTitle='" + mPageTitle + '\'' +
                    ", mNetworkProvider='" + mNetworkProvider + '\'' +
                    ", mTimestamp=" + mTimestamp +
                    ", mLongitude=" + mLongitude +
                    ", mLatitude=" + mLatitude +
                    ", mUiCode='" + mUiCode + '\'' +
                    ", mPageClassName='" + mPageClassName + '\'' +
                    ", mRefererUiCode='" + mRefererUiCode + '\'' +
                    ", mRefererClassName='" + mRefererClassName + '\'' +
                    ", mEventId='" + mEventId + '\'' +
                    ", mEventData=" + mEventData +
                    '}';
        }
    }
}
