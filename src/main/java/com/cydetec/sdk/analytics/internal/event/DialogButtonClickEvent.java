/*
 * Records a click on a dialog button as an analytics event with id "7", the id also used for view
 * clicks, and adds which button was pressed under "item_id". getDialogButtonDesc turns the
 * platform button constant into a word. Both toString and fillAnalyticsEventField use it, so logs
 * and stored data name the button the same way. Each method first lets a Robust hot patch take
 * over through PatchProxy.
 */
package com.cydetec.sdk.analytics.internal.event;

import android.content.DialogInterface;

import com.cydetec.sdk.analytics.internal.event.bean.EventBasicBean;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DialogButtonClickEvent implements AnalyticsEventBeanGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String KEY_CLICKED_BUTTON = "item_id";
    public final EventBasicBean mBasicBean;
    /**
     * Holds the raw DialogInterface which value, such as BUTTON_POSITIVE (-1). It is converted to
     * text only when read.
     */
    public final int mClickedButton;

    public DialogButtonClickEvent(EventBasicBean basicBean, int clickedButton) {
        mBasicBean = basicBean;
        mClickedButton = clickedButton;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9280, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "DialogButtonClickEvent{" +
                "mBasicBean=" + mBasicBean +
                ", mClickedButton=" + getDialogButtonDesc(mClickedButton) +
                '}';
    }

    @Override
    public void fillAnalyticsEventField(AnalyticsEventBean eventBean) {
        if (PatchProxy.proxy(new Object[]{eventBean}, this, changeQuickRedirect, false, 9281, new Class[]{AnalyticsEventBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mBasicBean.fillAnalyticsEventField(eventBean);
        eventBean.mEventId = "7";
        eventBean.mEventData.addProperty(KEY_CLICKED_BUTTON, getDialogButtonDesc(mClickedButton));
    }

    private static String getDialogButtonDesc(int which) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(which)}, null, changeQuickRedirect, true, 9282, new Class[]{Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                return "neutral";
            case DialogInterface.BUTTON_NEGATIVE:
                return "negative";
            case DialogInterface.BUTTON_POSITIVE:
                return "positive";
            default:
                // Any other value, such as 0, becomes "unknown(0)", so unexpected button ids are
                // still recorded rather than dropped.
                return "unknown(" + which + ")";
        }
    }
}
