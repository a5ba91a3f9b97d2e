/*
 * Turns event records into enriched upload batches, leaving storage and transport to subclasses.
 * The constructor checks the config and builds the shared DigUpload from it and the interceptors.
 * The list form of postMethod changes each item in place: it calls PageClient for refer data,
 * merges in the common action properties, and derives a missing event name from eventId. It then
 * wraps the list with its params and callback, calling storeData before sendData. The map form
 * checks the map, builds one item and its params from it, and passes them to the list form.
 */
package com.cydetec.common.dig;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydetec.common.dig.refer.page.PageClient;
import com.cydetec.common.utils.java.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;

/**
 * An abstract base class for DigApiClients that store dig data and upload it.
 */
public abstract class DigApiClient {
    /**
     * Uploader built once in the constructor; it is package-private, so subclasses in this package
     * share it.
     */
    DigUpload mUploadApi;

    /**
     * Constructs a new DigApiClient instance
     *
     * @param networkLogger interceptors passed on to the uploader
     * @param config        dig config, its server type must not be empty
     */
    public DigApiClient(List<Interceptor> networkLogger, DigConfig config) {
        Objects.requireNonNull(config);
        // TextUtils.isEmpty covers both a null and a "" server type, so either one fails here,
        // before any uploader exists.
        if (TextUtils.isEmpty(config.getServerType())) {
            throw new IllegalArgumentException("serviceType can not be null, please use String of ServerType to fill it");
        }
        mUploadApi = new DigUpload(config, networkLogger);
    }

    /**
     * 存库、上传
     */
    public void postMethod(List<DigPostItemData> itemDataList, DigCallBack callBack, DigParams digParams) {
        // A null or empty list is rejected before any item is changed, so a failed call leaves
        // nothing half-enriched.
        if (itemDataList == null || itemDataList.size() <= 0) {
            throw new IllegalArgumentException("List<DigPostItemData> data is null, data must be not null and size > =1");
        }
        for (DigPostItemData item : itemDataList) {
            //统一添加refer
            PageClient.collectAndAnalysisData(item);
            PageClient.setRefer(item);
            // 统一添加 通用的 eventaction
            Map eventActionData = DigUtils.getEventActionData();
            if (eventActionData != null) {
                for (String key : (Set<String>) eventActionData.keySet()) {
                    if (item.getAction() == null) {
                        item.setAction(new JsonObject());
                    }
                    item.getAction().addProperty(key, (String) eventActionData.get(key));
                }
            }
            // Runs only when the caller left event empty, so a caller's own event name is kept.
            // Mapping: "7" gives AllTrackClick, "6" gives AppViewScreen, and any other non-empty
            // id gives "default".
            if (TextUtils.isEmpty(item.event)) { //项目组没有添加event时
                if (!TextUtils.isEmpty(item.getEventId())) {
                    switch (item.getEventId()) {
                        case "7":
                            item.event = "AllTrackClick";
                            break;
                        case "6":
                            item.event = "AppViewScreen";
                            break;
                        // For id "5" the name comes from action.status: "1" gives AppStart and "0"
                        // gives AppEnd. Any other status, or none, leaves event empty.
                        case "5":
                            //app开启关闭 是情况 handle 事件
                            JsonElement statusObj = item.getAction() != null ? item.getAction().get("status") : null;
                            String status = statusObj != null ? statusObj.getAsString() : "";
                            if (TextUtils.equals(status, "1")) {
                                item.event = "AppStart";
                            } else if (TextUtils.equals(status, "0")) {
                                item.event = "AppEnd";
                            }
                            break;
                        default:
                            item.event = "default";
                            break;
                    }
                } else { //项目组没有添加eventId时（容错）
                    item.event = "default";
                }
            }
        }
        // Storing comes before sending, so sendData can work from what storeData has just taken
        // in.
        storeData(new DataWrapper(itemDataList, digParams, callBack));
        sendData();
    }

    /**
     * 外部调用方法
     *
     * @param dataMap  需要上传的自定义数据map
     * @param callBack 回调
     */
    public void postMethod(Map<String, String> dataMap, DigCallBack callBack) {
        if (dataMap == null || dataMap.size() <= 0) {
            throw new IllegalArgumentException("error data map, the dataMap is null !");
        }
        // verifyData fills dataResult; code 1 means the map is invalid, and its message becomes
        // the exception text.
        VerifyDataResult dataResult = new VerifyDataResult();       // 校验数据是否合法
        VerifyDataTools.verifyData(dataMap, dataResult);
        if (dataResult.getCode() == 1) {  // 数据不合法时抛出异常
            throw new IllegalArgumentException(dataResult.getMessage());
        }
        List<DigPostItemData> itemDataList = new ArrayList<>();  // 转换解析数据
        // The map yields exactly one item, and its params are built from the same map.
        itemDataList.add(DigDataAssembleFactory.assembleDigPostItem(dataMap));
        postMethod(itemDataList, callBack, DigDataAssembleFactory.assembleDigParams(dataMap));

    }

    /**
     * Package-private abstract hooks, so only classes in this package can implement them.
     */
    abstract void storeData(DataWrapper data);

    abstract void sendData();


}
