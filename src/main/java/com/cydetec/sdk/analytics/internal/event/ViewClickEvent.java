/*
 * Wraps a view's shared basic bean as a plain click analytics event. fillAnalyticsEventField
 * copies the bean's fields and sets event id "7", the id that the dialog button, list item and
 * checked-state events also use. toString gives a short log form. Both methods first let a Robust
 * hot patch take over through PatchProxy.
 */
package com.cydetec.sdk.analytics.internal.event;

import com.cydetec.sdk.analytics.internal.event.bean.ViewEventBasicBean;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewClickEvent implements AnalyticsEventBeanGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final ViewEventBasicBean mBasicBean;

    public ViewClickEvent(ViewEventBasicBean basicBean) {
        mBasicBean = basicBean;
    }


    @Override
    public void fillAnalyticsEventField(AnalyticsEventBean eventBean) {
        if (PatchProxy.proxy(new Object[]{eventBean}, this, changeQuickRedirect, false, 9295, new Class[]{AnalyticsEventBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mBasicBean.fillAnalyticsEventField(eventBean);
        // Assigned after the bean fills the shared fields, so this id takes precedence over any
        // the bean sets.
        eventBean.mEventId = "7";
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9296, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "ViewClick: " + mBasicBean.toString();
    }
}
