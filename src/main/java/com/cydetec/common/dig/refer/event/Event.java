/*
 * Base for tracked events: a subclass names its type, and post builds one DigPostItemData from the
 * product id, the event id and the current UI code from PageUICode. It then hands that item to
 * PageClient.
 */
package com.cydetec.common.dig.refer.event;

import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.refer.page.PageClient;
import com.cydetec.common.dig.refer.page.PageUICode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class Event {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String pid;
    private String evt;

    public Event(String pid, String evt) {
        this.pid = pid;
        this.evt = evt;
    }

    public void post() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6325, new Class[0], void.class).isSupported) {
            return;
        }

        DigPostItemData data = new DigPostItemData();
        data.setProductId(pid);
        data.setUiCode(PageUICode.getDigUICode());
        data.setEventId(evt);
        data.event = getEventType();

        // Collection runs before setRefer, so the item is recorded first and only then stored as
        // the refer.
        PageClient.collectAndAnalysisData(data);
        PageClient.setRefer(data);
    }

    public abstract String getEventType();

}
