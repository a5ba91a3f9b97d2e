/*
 * Models a scroll analytics event from either a list or a ScrollView, recorded with event id "8".
 * The private constructor is reached only through two factories. newListEvent keeps the highest
 * item index and fills the scroll length with -1. newScrollViewEvent keeps the scroll length and
 * bottom flag and fills the index with -1. Both stamp the screen resolution read once when the
 * class was initialized, and fillAnalyticsEventField writes all four values as strings, so the -1
 * placeholders also appear in stored data.
 */
package com.cydetec.sdk.analytics.internal.event;

import android.text.TextUtils;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.sdk.analytics.internal.event.bean.ViewEventBasicBean;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class ListScrollEvent implements AnalyticsEventBeanGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String KEY_RESOLUTION = "resolution";
    public static final String KEY_SCROLL_LEN = "scroll_len";
    public static final String KEY_INDEX = "index";
    public static final String KEY_IS_BOTTOM = "is_bottom";

    @Retention(RetentionPolicy.SOURCE)
    public @interface BOTTOM_STATUS {
    }

    /**
     * These are the values of mIsBottom as written to is_bottom: 1 when the scroll reached the
     * end, 0 otherwise.
     */
    public static final int REACH_BOTTOM = 1;
    public static final int NOT_BOTTOM = 0;


    /**
     * Evaluated once during class initialization and shared by every instance, so later screen
     * size changes are not reflected.
     */
    private static final String SCREEN_RESOLUTION = getScreenResolution();
    /**
     * Unlike the other fields this one is not final. fillAnalyticsEventField and toString read
     * whichever bean it holds at call time.
     */
    public ViewEventBasicBean mViewEventBasicBean;
    public final String mScreenResolution;
    public final int mScrollLength; // 仅 ScrollView 事件有效，列表事件为 -1
    public final int mMaxIndex;     // 仅列表事件有效，ScrollView 事件为 -1
    public final int mIsBottom;

    public static ListScrollEvent newListEvent(ViewEventBasicBean viewEventBasicBean, int maxIndex) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewEventBasicBean, new Integer(maxIndex)}, null, changeQuickRedirect, true, 9283, new Class[]{ViewEventBasicBean.class, Integer.TYPE}, ListScrollEvent.class);
        if (proxy.isSupported) {
            return (ListScrollEvent) proxy.result;
        }
        // List events carry no scroll length and are always recorded as NOT_BOTTOM.
        return new ListScrollEvent(viewEventBasicBean, SCREEN_RESOLUTION, -1, maxIndex, NOT_BOTTOM);
    }

    public static ListScrollEvent newScrollViewEvent(ViewEventBasicBean viewEventBasicBean, int scrollLength, @BOTTOM_STATUS int isBottom) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewEventBasicBean, new Integer(scrollLength), new Integer(isBottom)}, null, changeQuickRedirect, true, 9284, new Class[]{ViewEventBasicBean.class, Integer.TYPE, Integer.TYPE}, ListScrollEvent.class);
        if (proxy.isSupported) {
            return (ListScrollEvent) proxy.result;
        }
        // The BOTTOM_STATUS annotation has source retention only, so isBottom is stored exactly as
        // passed.
        return new ListScrollEvent(viewEventBasicBean, SCREEN_RESOLUTION, scrollLength, -1, isBottom);
    }

    private static String getScreenResolution() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9285, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String screenSizeStr = DeviceUtil.getScreenSize(ContextHolder.appContext());
        // Only the separator changes: a value such as "1080x1920" becomes "1080*1920". A null or
        // empty result is returned unchanged.
        if (!TextUtils.isEmpty(screenSizeStr)) {
            screenSizeStr = screenSizeStr.replace('x', '*');
        }
        return screenSizeStr;
    }

    private ListScrollEvent(ViewEventBasicBean viewEventBasicBean, String resolution, int scrollLength, int maxIndex, int isBottom) {
        mViewEventBasicBean = viewEventBasicBean;
        mScreenResolution = resolution;
        mScrollLength = scrollLength;
        mMaxIndex = maxIndex;
        mIsBottom = isBottom;
    }

    @Override
    public void fillAnalyticsEventField(AnalyticsEventBean eventBean) {
        if (PatchProxy.proxy(new Object[]{eventBean}, this, changeQuickRedirect, false, 9286, new Class[]{AnalyticsEventBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mViewEventBasicBean.fillAnalyticsEventField(eventBean);
        eventBean.mEventId = "8";
        eventBean.mEventData.addProperty(KEY_RESOLUTION, mScreenResolution);
        // Numbers are written as strings. A list event yields scroll_len "-1", and a ScrollView
        // event yields index "-1".
        eventBean.mEventData.addProperty(KEY_SCROLL_LEN, String.valueOf(mScrollLength));
        eventBean.mEventData.addProperty(KEY_INDEX, String.valueOf(mMaxIndex));
        eventBean.mEventData.addProperty(KEY_IS_BOTTOM, String.valueOf(mIsBottom));
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9287, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return String.format(Locale.ROOT, "ListScrollEvent: %s, length:%d, index:%d, isBottom:%s, %s", mScreenResolution, mScrollLength, mMaxIndex, mIsBottom == REACH_BOTTOM ? "yes" : "no", mViewEventBasicBean.toString());
    }
}
