/*
 * Classifies events stored by PageClient. Create and new-intent checks compare the event id with
 * PvEvt constants. Click and page-view checks look at the separate event name field.
 * parseLastClick picks the latest click in a page.
 */
package com.cydetec.common.dig.refer.page;

import android.text.TextUtils;

import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.refer.evtid.PvEvt;

public class PageUtil {
    public static boolean isPvCreate(DigPostItemData item) {
        if (item == null) {
            return false;
        }
        // Comparing from the constant side gives false for a null event id.
        if (PvEvt.PV_ON_CREATE.equals(item.getEventId())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isPvNewIntent(DigPostItemData item) {
        if (item == null) {
            return false;
        }
        if (PvEvt.PV_ON_NEW_INTENT.equals(item.getEventId())) {
            return true;
        } else {
            return false;
        }
    }

    /* Android原子事件区分 */
    //click
    public static boolean isClickEvent(DigPostItemData item) {
        // Case-sensitive substring test, so a name such as "ViewClick" matches but "viewclick"
        // does not.
        return item != null && !TextUtils.isEmpty(item.event) && item.event.contains("Click");
    }

    public static boolean isPvEvent(DigPostItemData item) {
        // Exact match on "AppViewScreen", unlike the substring test used for clicks.
        return item != null && !TextUtils.isEmpty(item.event) && "AppViewScreen".equals(item.event);
    }

    public static DigPostItemData parseLastClick(PageItem items) {
        if (items == null || items.list == null) {
            return null;
        }
        DigPostItemData dataLast = null;
        // Scanning from index 0 under the list lock and stopping at the first click returns the
        // newest click, because PageItem adds events at the front.
        synchronized (items.list) {
            for (int i = 0; i < items.list.size(); i++) {
                DigPostItemData data = items.list.get(i);
                if (PageUtil.isClickEvent(data)) {
                    dataLast = data;
                    break;
                }
            }
        }
        return dataLast;
    }
}
