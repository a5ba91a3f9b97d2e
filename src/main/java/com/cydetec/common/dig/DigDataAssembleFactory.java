/*
 * Converts a flat string map, keyed by the DigDataKey constants, into the two objects an upload
 * needs. assembleDigParams fills a DigParams with app and device fields. assembleDigPostItem fills
 * a DigPostItemData with per-event fields. A key missing from the map becomes null, not a default.
 * The action and ref values are JSON text that is parsed into JsonObject; if parsing fails, the
 * stack trace is printed and the field stays unset. DigApiClient.postMethod(Map, ...) calls both
 * methods on the same map.
 */
package com.cydetec.common.dig;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cydetec.common.utils.json.JsonTools;

import java.util.Map;

/**
 * 处理第三方的上报数据
 */
public class DigDataAssembleFactory {

    /**
     * Package-private constructor; every member is static, so callers use the class without an
     * instance.
     */
    DigDataAssembleFactory() {
    }

    /**
     * 组装 通用业务商 的字段
     *
     * @param dataMap 数据
     * @return 返回一个通用参数对象
     */
    public static DigParams assembleDigParams(Map<String, String> dataMap) {
        // Every field comes from getParamsFromDataMap, so a map lacking a key leaves that
        // DigParams field null.
        DigParams digParams = new DigParams();
        String userAgent = getParamsFromDataMap(dataMap, DigDataKey.userAgent);
        String ssid = getParamsFromDataMap(dataMap, DigDataKey.ssid);
        String uuid = getParamsFromDataMap(dataMap, DigDataKey.uuid);
        String udid = getParamsFromDataMap(dataMap, DigDataKey.udid);
        String token = getParamsFromDataMap(dataMap, DigDataKey.token);
        String pkgName = getParamsFromDataMap(dataMap, DigDataKey.packageName);
        String channel = getParamsFromDataMap(dataMap, DigDataKey.channel);

        digParams.setSsid(ssid);
        digParams.setUserAgent(userAgent);
        digParams.setUdid(udid);
        digParams.setUuid(uuid);
        digParams.setToken(token);
        digParams.setPkgName(pkgName);
        digParams.setChannel(channel);

        // These public fields are set directly; DigDataFactory.createOneData later copies each of
        // them one-to-one onto the page-level DigPostData.
        digParams.device_uid = getParamsFromDataMap(dataMap, DigDataKey.device_uid);
        digParams.lj_imei = getParamsFromDataMap(dataMap, DigDataKey.lj_imei);
        digParams.lj_android_id = getParamsFromDataMap(dataMap, DigDataKey.lj_android_id);
        digParams.lj_device_id_android = getParamsFromDataMap(dataMap, DigDataKey.lj_device_id_android);
        digParams.mac_id = getParamsFromDataMap(dataMap, DigDataKey.mac_id);
        digParams.duid = getParamsFromDataMap(dataMap, DigDataKey.duid);
        digParams.lib = getParamsFromDataMap(dataMap, DigDataKey.lib);
        digParams.manufacturer = getParamsFromDataMap(dataMap, DigDataKey.manufacturer);
        digParams.model = getParamsFromDataMap(dataMap, DigDataKey.model);
        digParams.os = getParamsFromDataMap(dataMap, DigDataKey.os);
        digParams.os_version = getParamsFromDataMap(dataMap, DigDataKey.os_version);
        digParams.screen_height = getParamsFromDataMap(dataMap, DigDataKey.screen_height);
        digParams.screen_width = getParamsFromDataMap(dataMap, DigDataKey.screen_width);
        return digParams;
    }

    /**
     * 组装 通用业务商 的字段
     *
     * @param dataMap 数据
     * @return 返回一个通用对象 item
     */
    public static DigPostItemData assembleDigPostItem(Map<String, String> dataMap) {
        DigPostItemData digPostItemData = new DigPostItemData();
        // The value under DigDataKey.projectId is stored through setProductId.
        String productId = getParamsFromDataMap(dataMap, DigDataKey.projectId);
        // Stored directly in the public field. When it is absent, DigApiClient.postMethod later
        // derives the event name from eventId.
        String event = getParamsFromDataMap(dataMap, DigDataKey.event);
        String eventId = getParamsFromDataMap(dataMap, DigDataKey.eventId);

        // The same ssid value is also placed on DigParams by assembleDigParams, so it ends up on
        // both objects.
        String ssid = getParamsFromDataMap(dataMap, DigDataKey.ssid);
        String net = getParamsFromDataMap(dataMap, DigDataKey.net);
        String isWifi = getParamsFromDataMap(dataMap, DigDataKey.wifi);

        String pageTitle = getParamsFromDataMap(dataMap, DigDataKey.page_title);
        String distinctId = getParamsFromDataMap(dataMap, DigDataKey.distinct_id);
        String isFirstDay = getParamsFromDataMap(dataMap, DigDataKey.is_first_day);
        String isFirstTime = getParamsFromDataMap(dataMap, DigDataKey.is_first_time);
        String resumeFromBackground = getParamsFromDataMap(dataMap, DigDataKey.resume_from_background);
        String eventDuration = getParamsFromDataMap(dataMap, DigDataKey.event_duration);
        String netProvider = getParamsFromDataMap(dataMap, DigDataKey.netProvider);
        String uiCode = getParamsFromDataMap(dataMap, DigDataKey.uiCode);
        String className = getParamsFromDataMap(dataMap, DigDataKey.className);
        String refer = getParamsFromDataMap(dataMap, DigDataKey.refer);
        String referClassName = getParamsFromDataMap(dataMap, DigDataKey.referClassName);
        String uCid = getParamsFromDataMap(dataMap, DigDataKey.ucid);
        String appVersion = getParamsFromDataMap(dataMap, DigDataKey.appVersion);
        String cityId = getParamsFromDataMap(dataMap, DigDataKey.cityId);

        //json字段
        String action = getParamsFromDataMap(dataMap, DigDataKey.action);
        String ref = getParamsFromDataMap(dataMap, DigDataKey.ref);
        // Time, longitude, latitude and sdkVersion stay plain strings; only action and ref are
        // parsed.
        String time = getParamsFromDataMap(dataMap, DigDataKey.time);
        String longitude = getParamsFromDataMap(dataMap, DigDataKey.longitude);
        String latitude = getParamsFromDataMap(dataMap, DigDataKey.latitude);
        String sdkVersion = getParamsFromDataMap(dataMap, DigDataKey.sdkVersion);

        String deviceModel = getParamsFromDataMap(dataMap, DigDataKey.deviceModel);
        String buildType = getParamsFromDataMap(dataMap, DigDataKey.buildType);
        String osVersion = getParamsFromDataMap(dataMap, DigDataKey.osVersion);
        String action_type = getParamsFromDataMap(dataMap, DigDataKey.actionType);
        String stt = getParamsFromDataMap(dataMap, DigDataKey.stt);

        digPostItemData.setSsid(ssid);
        digPostItemData.setProductId(productId);
        digPostItemData.event = event;
        digPostItemData.setEventId(eventId);
        digPostItemData.setSsid(ssid);
        digPostItemData.setNet(net);
        digPostItemData.setIsWifi(isWifi);
        digPostItemData.setPageTitle(pageTitle);
        digPostItemData.setDistinctId(distinctId);
        digPostItemData.setIsFirstDay(isFirstDay);
        digPostItemData.setIsFirstTime(isFirstTime);
        digPostItemData.setResumeFromBackground(resumeFromBackground);
        digPostItemData.setEventDuration(eventDuration);
        digPostItemData.setNetProvider(netProvider);
        digPostItemData.setUiCode(uiCode);
        digPostItemData.setClassName(className);
        digPostItemData.setRefer(refer);
        digPostItemData.setRefererClassName(referClassName);
        digPostItemData.setUcid(uCid);
        digPostItemData.setAppVersion(appVersion);
        digPostItemData.setCityId(cityId);
        digPostItemData.setTime(time);
        digPostItemData.setLongitude(longitude);
        digPostItemData.setLatitude(latitude);
        digPostItemData.setSdkVersion(sdkVersion);
        // Parsing is skipped for a missing or empty value, which leaves action unset. The catch
        // means malformed JSON does not stop assembly: the item is still returned, just without an
        // action.
        if (!TextUtils.isEmpty(action)) {
            try {
                digPostItemData.setAction(JsonTools.fromJson(action, JsonObject.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same rule for ref: it is set only when the text is present and parses as a JSON object.
        if (!TextUtils.isEmpty(ref)) {
            try {
                digPostItemData.setRef(JsonTools.fromJson(ref, JsonObject.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The value under DigDataKey.actionType goes to setActionType; osVersion, buildType,
        // deviceModel and stt follow as plain strings.
        digPostItemData.setActionType(action_type);

        digPostItemData.setOsVersion(osVersion);
        digPostItemData.setBuildType(buildType);
        digPostItemData.setDeviceModel(deviceModel);

        digPostItemData.setStt(stt);

        return digPostItemData;
    }


    /**
     * Returns null both for a missing key and for a key mapped to null. dataMap must not be null;
     * postMethod rejects a null map before any call reaches here.
     */
    private static String getParamsFromDataMap(Map<String, String> dataMap, String key) {
        return dataMap.containsKey(key) ? dataMap.get(key) : null;
    }


}
