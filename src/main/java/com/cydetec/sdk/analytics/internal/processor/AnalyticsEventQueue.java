/*
 * Buffers analytics records in memory between capture and storage. addInputEvent enriches each
 * record with global action data, appends it, notifies any registered listeners with its JSON and
 * schedules a delayed upload. postProcessAndSaveEvents moves everything buffered to storage in one
 * batch and empties the buffer.
 */
package com.cydetec.sdk.analytics.internal.processor;

import com.cydetec.common.dig.DigUtils;
import com.cydetec.common.android.lib_webview.util.LogUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsInputEventListener;
import com.cydetec.sdk.analytics.internal.storage.AnalyticsStorageManager;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.upload.AnalyticsDelayedUploadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsEventQueue {

    private static final String TAG = "AnalyticsEventQueue";

    private final List<AnalyticsEventBean> mItemList;

    AnalyticsEventQueue() {
        mItemList = new ArrayList<>();
    }

    void addInputEvent(AnalyticsEventBean analyticsEventBean) {
        // Each entry is copied into the event data; JsonObject.addProperty replaces an existing
        // member with the same key.
        Map<String, String> eventActionData = DigUtils.getEventActionData();
        if (eventActionData != null) {
            for (String key : eventActionData.keySet()) {
                analyticsEventBean.mEventData.addProperty(key, eventActionData.get(key));
            }
        }

        mItemList.add(analyticsEventBean);
        // Listeners receive the JSON after enrichment, so they see the same fields that are
        // buffered.
        if (AnalyticsSdk.getAnalyticsInputEventListener() != null) {
            for (AnalyticsInputEventListener listener : AnalyticsSdk.getAnalyticsInputEventListener()) {
                listener.onInputEvent(JsonTools.toJson(analyticsEventBean));
            }
        }

        LogUtil.d(TAG, "===========================================\n");
        LogUtil.d(TAG, "addInputEvent: " + JsonTools.toPrettyJsonString(analyticsEventBean));
        LogUtil.d(TAG, "=========================================================================================================================\n");
        // Requests an upload with a 10-second delay (10 * 1000 ms) on every added event.
        AnalyticsDelayedUploadManager.getInstance().delayedUpload(10 * 1000L);
    }

    void postProcessAndSaveEvents() {
        // The buffer is copied and cleared before the insert, so storage gets its own list and
        // later events start in an empty buffer; an empty buffer skips the storage call.
        List<AnalyticsEventBean> eventBeanList = new ArrayList<>(mItemList);
        mItemList.clear();
        if (CollectionUtil.isNotEmpty(eventBeanList)) {
            AnalyticsStorageManager.getInstance().insertEventList(eventBeanList);
        }
    }

}
