/*
 * Describes a click on a list item as an analytics event with the shared view-click id "7". The
 * click's basic bean supplies every stored field, and the parent view id is kept only for the log
 * text built by toString. Each method defers to a Robust hot patch when PatchProxy reports one.
 */
package com.cydetec.sdk.analytics.internal.event;

import com.cydetec.sdk.analytics.internal.event.bean.ViewEventBasicBean;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

public class ListViewOnItemClickEvent implements AnalyticsEventBeanGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final ViewEventBasicBean mClickBasicBean;
    /**
     * Only toString reads this, so it does not reach the stored event.
     */
    public final String mParentViewId;

    public ListViewOnItemClickEvent(ViewEventBasicBean clickBasicBean, String parentViewId) {
        mClickBasicBean = clickBasicBean;
        mParentViewId = parentViewId;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9288, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return String.format(Locale.ROOT, "ListItemClick: parentId:%s, %s", mParentViewId, mClickBasicBean.toString());
    }

    @Override
    public void fillAnalyticsEventField(AnalyticsEventBean eventBean) {
        if (PatchProxy.proxy(new Object[]{eventBean}, this, changeQuickRedirect, false, 9289, new Class[]{AnalyticsEventBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mClickBasicBean.fillAnalyticsEventField(eventBean);
        eventBean.mEventId = "7";
    }
}
