/*
 * Serializes items in pages of at most 600 per JSON string. Every page carries the same device and
 * app fields copied from one DigParams. The shared Gson writes null fields explicitly.
 */
package com.cydetec.common.dig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * 将当前要上传的数据转换为json格式
 */
public class DigDataFactory {

    /**
     * 每次数据不超过600条
     */
    private static final int MAX_DATA_SIZE_ONCE = 600;

    /**
     * serializeNulls makes null fields appear as "name":null instead of being left out.
     */
    protected static Gson sGson = new GsonBuilder().serializeNulls().create();

    DigDataFactory() {
    }

    /**
     * 按每次不超过600条分页，每页转为一个json字符串
     */
    static String[] createData(List<DigPostItemData> data, DigParams params) {
        // Ceiling division. For 1201 items: 1201/600 = 2, remainder 1 adds a page, giving 3 pages
        // of 600, 600 and 1. For 600 items it gives 1. For an empty list it gives 0, so an empty
        // array is returned.
        int num = data.size() / MAX_DATA_SIZE_ONCE + (data.size() % MAX_DATA_SIZE_ONCE == 0 ? 0 : 1);
        String[] arr = new String[num];
        for (int i = 0; i < num; ++i) {
            // Every page except the last holds exactly 600 items; the last runs from i*600 to the
            // end. subList returns views over the caller's list.
            if (i + 1 < num) {
                List<DigPostItemData> items = data.subList(i * MAX_DATA_SIZE_ONCE, (i + 1) * MAX_DATA_SIZE_ONCE);
                String itemJson = createOneData(items, params);
                arr[i] = itemJson;
            } else {
                List<DigPostItemData> items = data.subList(i * MAX_DATA_SIZE_ONCE, data.size());
                String itemJson = createOneData(items, params);
                arr[i] = itemJson;
            }
        }
        return arr;
    }

    /**
     * 将单页数据转为String格式
     */
    private static String createOneData(List<DigPostItemData> data, DigParams params) {
        DigPostData digData = new DigPostData<>();
        for (DigPostItemData item : data) {
            // Copies getUiCode() into the uicode field of each item before serialization. This
            // changes the caller's items.
            item.uicode = item.getUiCode();
        }

        digData.setList(data);
        // Page-level fields come from params, which must not be null. The channel value is written
        // as flavor.
        digData.setUdid(params.getUdid());
        digData.setUuid(params.getUuid());
        digData.setFlavor(params.getChannel());
        digData.setPkgName(params.getPkgName());

        digData.device_uid = params.device_uid;
        digData.lj_imei = params.lj_imei;
        digData.lj_android_id = params.lj_android_id;
        digData.lj_device_id_android = params.lj_device_id_android;
        digData.mac_id = params.mac_id;
        digData.duid = params.duid;
        digData.lib = params.lib;
        digData.manufacturer = params.manufacturer;
        digData.model = params.model;
        digData.os = params.os;
        digData.os_version = params.os_version;
        digData.screen_height = params.screen_height;
        digData.screen_width = params.screen_width;

        // 获取json
        return sGson.toJson(digData);
    }

}
