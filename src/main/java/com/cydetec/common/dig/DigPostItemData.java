/*
 * A plain holder for one event: every value is a field with a getter and setter, except event and
 * uicode, which are public and assigned directly. Most values are strings, including flags and
 * numbers such as isWifi, latitude and eventDuration, so they are carried as text, while action
 * and ref are Gson JsonObjects that nest as free-form objects. Nothing here checks or converts a
 * value: each setter stores exactly what it is given, null included.
 */
package com.cydetec.common.dig;

import com.google.gson.JsonObject;

/**
 * One tracking event as it is uploaded. Only "uicode" carries the page code into the upload;
 * uiCode is the working copy that DigDataFactory copies over before serialising.
 */
public class DigPostItemData {
    /** Event name; derived from eventId by DigApiClient when empty. */
    public String event;
    /** The page code as serialised. */
    public String uicode;
    /**
     * transient, so Gson and Java serialisation skip it; being package-private, code in
     * com.cydetec.common.dig can also read it directly rather than through getUiCode.
     */
    transient String uiCode;
    /**
     * A free-form JSON object, held by reference, so later changes to the same JsonObject show up
     * here.
     */
    private JsonObject action;
    /**
     * Like action, an arbitrary JSON object held by reference.
     */
    private JsonObject ref;
    private String ucid;
    private String productId;
    private String ssid;
    private String cityId;
    private String appVersion;
    private String sdkVersion;
    private String className;
    private String refer;
    private String refererClassName;
    private String eventId;
    /**
     * The time as a string; no format is enforced here.
     */
    private String time;
    /**
     * The coordinates are strings, so a missing value is null rather than a numeric 0.
     */
    private String latitude;
    private String longitude;
    private String net;
    /**
     * A string rather than a boolean, so it may hold null or any text.
     */
    private String isWifi;
    private String pageTitle;
    /**
     * Like isWifi, these flags are strings.
     */
    private String isFirstDay;
    private String isFirstTime;
    private String resumeFromBackground;
    /**
     * The duration as text; no unit is fixed here.
     */
    private String eventDuration;
    private String distinctId;
    private String netProvider;
    private String actionType;
    private String osVersion;
    private String buildType;
    private String deviceModel;
    private String stt;

    /**
     * Returns the transient working copy, not the uicode field; the two stay independent until
     * something copies one into the other.
     */
    public String getUiCode() {
        return uiCode;
    }

    /**
     * Sets only uiCode; uicode keeps its value.
     */
    public void setUiCode(String uiCode) {
        this.uiCode = uiCode;
    }

    /**
     * Returns the stored object itself, so edits through it change this event.
     */
    public JsonObject getAction() {
        return action;
    }

    /**
     * Keeps the given object, not a copy.
     */
    public void setAction(JsonObject action) {
        this.action = action;
    }

    public JsonObject getRef() {
        return ref;
    }

    /**
     * Like setAction, the object is kept rather than copied.
     */
    public void setRef(JsonObject ref) {
        this.ref = ref;
    }

    public String getUcid() {
        return ucid;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getRefererClassName() {
        return refererClassName;
    }

    public void setRefererClassName(String refererClassName) {
        this.refererClassName = refererClassName;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getIsWifi() {
        return isWifi;
    }

    public void setIsWifi(String isWifi) {
        this.isWifi = isWifi;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getIsFirstDay() {
        return isFirstDay;
    }

    public void setIsFirstDay(String isFirstDay) {
        this.isFirstDay = isFirstDay;
    }

    public String getIsFirstTime() {
        return isFirstTime;
    }

    public void setIsFirstTime(String isFirstTime) {
        this.isFirstTime = isFirstTime;
    }

    public String getResumeFromBackground() {
        return resumeFromBackground;
    }

    public void setResumeFromBackground(String resumeFromBackground) {
        this.resumeFromBackground = resumeFromBackground;
    }

    public String getEventDuration() {
        return eventDuration;
    }

    public void setEventDuration(String eventDuration) {
        this.eventDuration = eventDuration;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }

    public String getNetProvider() {
        return netProvider;
    }

    public void setNetProvider(String netProvider) {
        this.netProvider = netProvider;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getStt() {
        return stt;
    }

    public void setStt(String stt) {
        this.stt = stt;
    }
}
