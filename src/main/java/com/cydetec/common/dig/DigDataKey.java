/*
 * A runtime-retained annotation type used only as a holder of key names. Its fields are implicitly
 * public static final Strings. DigDataAssembleFactory looks up each key in the caller's string
 * map, so a caller must use these exact spellings.
 */
package com.cydetec.common.dig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DigDataKey {

    /**
     * The keys from ssid through sdkVersion are read into DigPostItemData by assembleDigPostItem.
     * ssid is also read into DigParams.
     */
    String ssid = "ssid";
    String projectId = "projectId";
    String event = "event";
    String eventId = "eventId";
    String net = "net";      //3g 2g ......
    String wifi = "wifi";
    String page_title = "page_title";
    String distinct_id = "distinct_id";
    String is_first_day = "is_first_day";//是否新安装
    String is_first_time = "is_first_time";//设备是否首次启动
    String resume_from_background = "resume_from_background";
    String event_duration = "event_duration";  //页面停留时长
    String netProvider = "netProvider";                //网络运营商
    String uiCode = "uiCode";                           //ui编码
    String className = "className";
    String ref = "ref";
    String refer = "refer";
    String referClassName = "referClassName";
    String ucid = "ucid";
    String appVersion = "appVersion";
    String cityId = "cityId";
    /**
     * The values under action and ref must be JSON object text; the others are taken as plain
     * strings.
     */
    String action = "action";
    String time = "time";
    String longitude = "longitude";
    String latitude = "latitude";
    String sdkVersion = "sdkVersion";


    // 以下为公共部分数据
    String uuid = "uuid";
    /**
     * The keys in this block feed assembleDigParams rather than the per-item record.
     */
    String udid = "udid";
    String userAgent = "userAgent";
    String channel = "channel";
    String packageName = "packageName";
    String token = "token";
    String lib = "lib";
    String device_uid = "device_uid";//设备标识
    String lj_imei = "lj_imei";//android设备标识
    String lj_android_id = "lj_android_id";
    String lj_device_id_android = "lj_device_id_android";
    String mac_id = "mac_id";//MAC地址android
    String duid = "duid";
    String manufacturer = "manufacturer";
    String model = "model";//机型
    String os = "os";//IOS 或 android
    String os_version = "os_version";//系统版本
    String screen_height = "screen_height";//屏幕高度
    String screen_width = "screen_width";//屏幕宽度

    /**
     * These five keys go to the per-item record. osVersion is a different key from os_version,
     * which goes to DigParams.
     */
    String deviceModel = "deviceModel";
    String buildType = "buildType";
    String osVersion = "osVersion";
    String actionType = "actionType";
    String stt = "stt";
}
