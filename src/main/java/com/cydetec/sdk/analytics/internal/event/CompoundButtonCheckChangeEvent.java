/*
 * Turns a compound button's checked-state change into an analytics event, built from the view's
 * shared basic bean. toString includes the checked flag for logging. Both methods defer to a
 * Robust hot patch when PatchProxy reports one.
 */
package com.cydetec.sdk.analytics.internal.event;

import com.cydetec.sdk.analytics.internal.event.bean.ViewEventBasicBean;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CompoundButtonCheckChangeEvent implements AnalyticsEventBeanGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final ViewEventBasicBean mClickBasicBean;
    /**
     * Only toString reads this flag. fillAnalyticsEventField writes no checked field, so stored
     * events have the same shape as plain view clicks.
     */
    public final boolean mChecked;


    public CompoundButtonCheckChangeEvent(ViewEventBasicBean clickBasicBean, boolean checked) {
        mClickBasicBean = clickBasicBean;
        mChecked = checked;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9278, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "BtnCheckStateChange: checked: " + mChecked + ", " + mClickBasicBean.toString();
    }

    @Override
    public void fillAnalyticsEventField(AnalyticsEventBean eventBean) {
        if (PatchProxy.proxy(new Object[]{eventBean}, this, changeQuickRedirect, false, 9279, new Class[]{AnalyticsEventBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mClickBasicBean.fillAnalyticsEventField(eventBean);
        eventBean.mEventId = "7"; // 与 View Click 使用同一个 eventid
    }
}
