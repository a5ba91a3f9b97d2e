/*
 * A ScrollView that passes every scroll position change to a collector after the normal ScrollView
 * handling has run. The collector is looked up through AnalyticsUtils.getCollector on the first
 * scroll and cached in mCollector. Each method first asks PatchProxy whether a patch takes over
 * the call, and it skips its own body when one does.
 */
package com.cydetec.sdk.analytics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.cydetec.sdk.analytics.utils.AnalyticsUtils;
import com.cydetec.sdk.analytics.utils.ScrollViewCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AnalyticsScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ScrollViewCollector mCollector;

    public AnalyticsScrollView(Context context) {
        super(context);
    }

    public AnalyticsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnalyticsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnalyticsScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // When the proxy reports isSupported, neither the super call nor the collector runs. Only
        // the new left and top offsets reach the collector, and the old ones are dropped.
        if (!PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 9432, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            super.onScrollChanged(l, t, oldl, oldt);
            ScrollViewCollector collector = getCollector();
            if (collector != null) {
                collector.onScrollChanged(l, t);
            }
        }
    }

    /**
     * Only a non-null collector counts as cached, so if AnalyticsUtils.getCollector returns null,
     * the lookup runs again on every scroll until it finds one. Scrolls that happen before then
     * are not forwarded.
     */
    private ScrollViewCollector getCollector() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9433, new Class[0], ScrollViewCollector.class);
        if (proxy.isSupported) {
            return (ScrollViewCollector) proxy.result;
        }
        ScrollViewCollector scrollViewCollector = this.mCollector;
        if (scrollViewCollector != null) {
            return scrollViewCollector;
        }
        ScrollViewCollector collector = AnalyticsUtils.getCollector(this);
        this.mCollector = collector;
        return collector;
    }
}
