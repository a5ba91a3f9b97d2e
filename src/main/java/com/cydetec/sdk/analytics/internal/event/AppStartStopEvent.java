/*
 * Describes an app start or stop as an analytics event. The constructor captures shared basic
 * fields and an action flag. fillAnalyticsEventField copies the basic fields into a storage bean,
 * then stamps event id "5" and writes the action under "status". Each method first asks the Robust
 * PatchProxy whether a hot patch handles the call, and returns the patch's result early when it
 * does.
 */
package com.cydetec.sdk.analytics.internal.event;

import com.cydetec.sdk.analytics.internal.event.bean.EventBasicBean;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class AppStartStopEvent implements AnalyticsEventBeanGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    /**
     * These are the two action values. toString prints "start" only when mAction is the
     * ACTION_START constant itself and prints "stop" for anything else.
     */
    public static final String ACTION_START = "1";
    public static final String ACTION_STOP = "0";

    private static final String KEY_ACTION = "status";

    public final EventBasicBean mEventBasicBean;
    public final String mAction;

    public AppStartStopEvent(EventBasicBean eventBasicBean, @Action String action) {
        mEventBasicBean = eventBasicBean;
        mAction = action;
    }

    @Override
    public void fillAnalyticsEventField(AnalyticsEventBean eventBean) {
        if (PatchProxy.proxy(new Object[]{eventBean}, this, changeQuickRedirect, false, 9276, new Class[]{AnalyticsEventBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shared fields go in first and the id is set afterwards, so "5" takes precedence over any
        // id the basic bean writes. A null mAction is stored as the text "null" by String.valueOf.
        mEventBasicBean.fillAnalyticsEventField(eventBean);
        eventBean.mEventId = "5";
        eventBean.mEventData.addProperty(KEY_ACTION, String.valueOf(mAction));
    }


    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9277, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return String.format(Locale.ROOT, "AppStartStopEvent: %s, %s", mAction == ACTION_START ? "start" : "stop", mEventBasicBean.toString());
    }
}
