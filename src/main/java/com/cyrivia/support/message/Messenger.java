/*
 * Entry point for messaging: it hands out the EventViewModel scoped to a FragmentActivity, bound
 * to that activity as host, and the process-wide LiveEventBusCore. Each public method first lets a
 * Robust patch, if one answers through changeQuickRedirect, supply the result instead.
 */
package com.cyrivia.support.message;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.component.UiCache;
import com.cyrivia.support.message.core.LiveEventBusCore;
import com.cyrivia.support.message.internal.Event;
import com.cyrivia.support.message.internal.EventViewModel;

/**
 * @Description：Messenger入口，可以得到EventViewModel和LiveEventBusCore实例
 */
public final class Messenger {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the events LiveEventBusCore passes on after matching a registration's token.
     */
    public interface Callback {
        void onAction(Event event);
    }

    public static EventViewModel get(final FragmentActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 15974, new Class[]{FragmentActivity.class}, EventViewModel.class);
        if(proxyResult.isSupported){
            return (EventViewModel)proxyResult.result;
        }
        // ViewModelProviders returns the same EventViewModel for the same activity while its
        // view-model store lives, so repeated calls reuse it and setHost is reapplied each time.
        EventViewModel eventViewModel = ViewModelProviders.of(activity).get(EventViewModel.class);
        eventViewModel.setHost(activity);
        return eventViewModel;
    }

    public static EventViewModel get(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 15975, new Class[]{Context.class}, EventViewModel.class);
        if(proxyResult.isSupported){
            return (EventViewModel)proxyResult.result;
        }
        // Rejects contexts for which UiCache finds no activity before the cast below.
        if(UiCache.getActivity(context) == null)
            throw new IllegalArgumentException("context is not instanceof FragmentActivity!");
        return get((FragmentActivity) context);
    }

    public static LiveEventBusCore getDefault(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15976, new Class[0], LiveEventBusCore.class);
        if(proxyResult.isSupported){
            return (LiveEventBusCore)proxyResult.result;
        }
        return LiveEventBusCore.get();
    }
}
