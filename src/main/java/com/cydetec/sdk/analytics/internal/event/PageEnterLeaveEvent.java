/*
 * Records a page being entered or left as an analytics event with id "6": the action goes under
 * "status" and optional extra parameters under "extra". The constructor keeps extras only when
 * GsonUtils does not report them empty, storing whatever GsonUtils.deepCopy returns. Each method
 * defers to a Robust hot patch when PatchProxy reports one.
 */
package com.cydetec.sdk.analytics.internal.event;

import com.google.gson.JsonObject;
import com.cydetec.sdk.analytics.internal.event.bean.EventBasicBean;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.util.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class PageEnterLeaveEvent implements AnalyticsEventBeanGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    public static final String ACTION_ENTER = "1";
    public static final String ACTION_LEAVE = "0";

    private static final String KEY_ACTION = "status";
    private static final String KEY_EXTRA = "extra";

    public final EventBasicBean mEventBasicBean;
    public final String mAction;
    public final JsonObject mExtraParams;

    public PageEnterLeaveEvent(EventBasicBean basicBean, @Action String action, JsonObject keys) {
        mEventBasicBean = basicBean;
        mAction = action;
        // Empty input leaves the field null, which decides what fillAnalyticsEventField writes for
        // "extra".
        mExtraParams = GsonUtils.isEmpty(keys) ? null : GsonUtils.deepCopy(keys);
    }

    @Override
    public void fillAnalyticsEventField(AnalyticsEventBean eventBean) {
        if (PatchProxy.proxy(new Object[]{eventBean}, this, changeQuickRedirect, false, 9293, new Class[]{AnalyticsEventBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mEventBasicBean.fillAnalyticsEventField(eventBean);
        eventBean.mEventId = "6";
        eventBean.mEventData.addProperty(KEY_ACTION, String.valueOf(mAction));
        // Gson's JsonObject.add stores a null element as JsonNull, so events without extras still
        // carry an "extra" key holding a JSON null.
        eventBean.mEventData.add(KEY_EXTRA, mExtraParams);
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9294, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Prints "enter" only when mAction is the ACTION_ENTER constant itself, since == compares
        // references.
        return String.format(Locale.ROOT, "PageEnterLeaveEvent: action:%s, %s", mAction == ACTION_ENTER ? "enter" : "leave", mEventBasicBean.toString());
    }
}
