/*
 * Keeps a static, process-wide stack of PageItem records, newest first, built from page-view and
 * click events. From it a page's referring page and its last click can be looked up. A
 * PV_ON_CREATE event pushes a new page, and other accepted events attach to the most recent page
 * with the same key. removeUselessData pops a page when its activity is destroyed. setRefer
 * attaches the referring click from ReferClient to an outgoing event as JSON.
 */
package com.cydetec.common.dig.refer.page;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.refer.ReferClient;

public class PageClient {
    private static final String TAG = "PageClient";

    private static PageList sPageList = new PageList();

    public static void printPageList() {
        Log.d(TAG, "print page list start");
        for (PageItem item : sPageList.list) {
            Log.d(TAG, "uicode: " + item.uicode);
        }
    }

    public static void collectAndAnalysisData(DigPostItemData data) {
        if (!filter(data)) {
            return;
        }
        // Read before any push, so this is the page that was on top before this event. For
        // example, with [B, A] and a create for C, pageLast is B, C is pushed, and C's ref becomes
        // B.
        PageItem pageLast = sPageList.getFirst();
        PageItem page = null;
        if (PageUtil.isPvCreate(data)) {
            //activity create
            page = new PageItem(data.getUiCode());
            sPageList.addFirst(page);
        } else {
            // Events whose key matches no stored page are dropped by the null check below.
            page = sPageList.findRecent(data.getUiCode());
        }
        if (page == null) {
            return;
        }
        if (PageUtil.isPvCreate(data) || PageUtil.isPvNewIntent(data)) {
            if (pageLast != null) {
                // On a new intent for the page already on top, pageLast is that same page, so its
                // ref becomes its own key.
                page.updateRefUICode(pageLast.uicode);
            }
        }
        // Events are stored newest first, which parseLastClick relies on to find the latest click.
        page.addFirst(data);
    }

    public static void setRefer(DigPostItemData data) {
        if (data == null) {
            return;
        }
        if (!filter(data)) {
            return;
        }
        DigPostItemData refer = ReferClient.getRefClick(data.getUiCode());
        if (refer == null) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // The ref object holds the referring click's time, key and event id, and action only when
        // it is non-null.
        jsonObject.addProperty("ts", refer.getTime());
        jsonObject.addProperty("key", refer.getUiCode());
        jsonObject.addProperty("evt", refer.getEventId());
        if (refer.getAction() != null) {
            jsonObject.add("action", refer.getAction());
        }
        data.setRef(jsonObject);
    }

    public static void removeUselessData(String uicode) {
        if (TextUtils.isEmpty(uicode)) {
            return;
        }
        sPageList.removeRecent(uicode);
    }

    /**
     * Accepts only page-view events or events whose name contains "Click", and only when the event
     * id is non-null and at least 5 characters long. Null data gives false.
     */
    public static boolean filter(DigPostItemData data) {
        boolean result = false;
        if (PageUtil.isPvEvent(data) || PageUtil.isClickEvent(data)) {
            if (data.getEventId() != null && data.getEventId().length() >= 5) {
                result = true;
            }
        }
        return result;
    }

    public static int findRecentIndex(String uicode) {
        return sPageList.findRecentIndex(uicode);
    }

    public static PageItem findRecent(String uicode) {
        return sPageList.findRecent(uicode);
    }

    public static PageItem findRecent(String uicode, int startIndex) {
        return sPageList.findRecent(uicode, startIndex);
    }

    /**
     * Returns the newest click in the most recent page with this key, or null for an empty key, an
     * unknown page or a page with no click.
     */
    public static DigPostItemData getLastClick(String uicode) {
        if (TextUtils.isEmpty(uicode)) {
            return null;
        }
        PageItem pageItem = PageClient.findRecent(uicode);
        return PageUtil.parseLastClick(pageItem);
    }
}
